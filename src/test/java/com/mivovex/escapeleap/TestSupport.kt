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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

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
