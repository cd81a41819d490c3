package com.mivovex.escapeleap

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.VideoView
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** A finger put down on the view and lifted, as a user taps. */
fun View.tap() {
    val now = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        val event = MotionEvent.obtain(now, now, action, 1f, 1f, 0)
        dispatchTouchEvent(event)
        event.recycle()
    }
}

/** The drawable resource that a drawable was made from, 0 for none. */
fun Drawable?.resId(): Int = if (this == null) 0 else shadowOf(this).createdFromResId

fun ViewGroup.children(): List<View> = (0 until childCount).map { getChildAt(it) }

/** The images laid on the shown room, bottom first: "rooma0" and so on. */
fun MainActivity.roomImages(): List<String> = roomView1.children().filterIsInstance<ImageView>()
    .map { it.drawable.resId() }.filter { it != 0 }.map { resources.getResourceEntryName(it) }

/** The menu's (or another overlay's) button or image showing this drawable. */
fun MainActivity.overlayView(drawableName: String): View {
    val id = resources.getIdentifier(drawableName, "drawable", packageName)
    return blackViewFL.children().first { it.background.resId() == id || (it is ImageView && it.drawable.resId() == id) }
}

fun MainActivity.prefs() = getSharedPreferences(SPFILENAME, Context.MODE_PRIVATE)

fun MainActivity.slots(): List<String?> =
    listOf(DEFITEM1, DEFITEM2, DEFITEM3, DEFITEM4, DEFITEM5, DEFITEM6, DEFITEM7).map { prefs().getString(it, "None") }

fun MainActivity.overlayShown() = fl.children().contains(blackViewFL)

/** Presses a button of the dialog shown last; its listener runs through the main looper. */
fun pressDialogButton(which: Int) {
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The event view on the shown room with this name (and id). */
fun MainActivity.event(name: String, id: Int? = null): EventView =
    roomView1.children().filterIsInstance<EventView>().first { it.eventName == name && (id == null || it.eventID == id) }

fun MainActivity.hasEvent(name: String, id: Int? = null) =
    roomView1.children().any { it is EventView && it.eventName == name && (id == null || it.eventID == id) }

/** Taps the event view `times` times, as each tap redraws the room. */
fun MainActivity.tapEvent(name: String, id: Int? = null, times: Int = 1) = repeat(times) { event(name, id).tap() }

/** Waits until the room is drawn and touches are taken again. */
fun MainActivity.waitForRoom(room: String) {
    idleUntil { interactionEnabled && roomImages().firstOrNull() == "room$room" }
    assertEquals("room$room", roomImages().firstOrNull())
}

/** Taps a Move event to this room, or the arrow, and waits for the room. */
fun MainActivity.go(room: String) {
    roomView1.children().filterIsInstance<EventView>().first { it.destinationDirec + it.destinationLoc == room }.tap()
    waitForRoom(room)
}

fun MainActivity.turn(arrow: View, room: String) {
    arrow.tap()
    waitForRoom(room)
}

fun MainActivity.goBack(room: String) = turn(moveBtnCenter, room)

fun MainActivity.boxOf(item: String): ItemBox =
    listOf(itemBox1, itemBox2, itemBox3, itemBox4, itemBox5, itemBox6, itemBox7).first { it.itemInside?.name == item }

fun MainActivity.select(item: String) = boxOf(item).tap()

/** The large item view, while one is shown. */
fun MainActivity.bigItemView(): BigItemView? =
    if (overlayShown()) blackViewFL.children().filterIsInstance<BigItemView>().firstOrNull() else null

fun MainActivity.closeOverlay() = overlayView("btncancel").tap()

/** Taps the event that gives this item and closes the large view that shows it. */
fun MainActivity.pickUp(item: String) {
    roomView1.children().filterIsInstance<EventView>().first { it.itemToGet == item }.tap()
    assertEquals(item, bigItemView()?.itemInThisView?.name)
    closeOverlay()
}

/** Lets the movie that is playing come to its end. */
fun MainActivity.finishMovie() {
    idleUntil { fl.children().any { it is VideoView } }
    val movie = fl.children().filterIsInstance<VideoView>().first()
    shadowOf(movie).onCompletionListener.onCompletion(null)
}

/** Puts the player in this room, as a saved game would. */
fun MainActivity.enter(room: String) {
    setDirecLocation(room.substring(0, 1), room.substring(1))
    updateScreen()
}

/** Gives the player these items, as picking them up would. */
fun MainActivity.hold(vararg items: String) {
    items.forEach { getItem(it) }
    updateScreen()
}

/** What the game prints to its log while the action runs; the action may read it as it grows. */
fun logOf(action: (ByteArrayOutputStream) -> Unit): String {
    val out = System.out
    val log = ByteArrayOutputStream()
    System.setOut(PrintStream(log, true))
    try { action(log) } finally { System.setOut(out) }
    return log.toString()
}
