/*
 * Plays the game through with taps and waits only, from the first wall to the congratulations
 * overlay. It also checks the two endings reached by shortcut: the stairs behind the open gate,
 * and the final door opened with the final key. The long test chains the TestSupport helpers in
 * the order the game requires, because each puzzle or item needs flags or items from earlier
 * steps. A step out of order fails as soon as its event view is not found. The private helpers
 * wait out the animations and movies between steps.
 */
package com.mivovex.escapeleap

import android.app.AlertDialog
import android.content.DialogInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PlayThroughTest {

    /** Waits for a puzzle's box to open, while touches are off. */
    private fun MainActivity.waitForOpening(image: String) {
        // A solved puzzle turns touches off while its box opens, so touches coming back marks the
        // end of the opening before the image is checked.
        idleUntil { interactionEnabled }
        assertTrue(roomImages().contains("room$image"))
    }

    private fun MainActivity.clockTo(room: String) {
        // The clock plays a movie; finishMovie completes it and waitForRoom waits for the other
        // side, from a1 to e1 or back.
        tapEvent("Clock")
        finishMovie()
        waitForRoom(room)
    }

    @Test
    fun aNewGameIsPlayedFromRoomA0ToTheCongratulationsScreen() {
        val game = launchGame()
        with(game) {
            // the photo frame under the cushion holds photo 8
            event("MoveWithSound").tap(); waitForRoom("a2")
            // GetItem opens the frame in the large view, and tapping it there turns it into
            // PhotoFrame3 and gives Photo8.
            tapEvent("GetItem")
            bigItemView()!!.tap()
            assertEquals("PhotoFrame3", bigItemView()!!.itemInThisView?.name)
            closeOverlay()
            goBack("a0")
            turn(moveBtnLeft, "d0"); go("d2")
            select("Photo8"); tapEvent("SetPhoto8")
            finishMovie(); waitForRoom("d2")
            goBack("d0"); turn(moveBtnRight, "a0"); turn(moveBtnRight, "b0")
            // five digits 0 2 8 5 3, then colour buttons 2 1 5 and cube A
            go("b2")
            // The second argument is the pad's id and the third the tap count, so pad 2 gets 2
            // taps, pad 3 gets 8, pad 4 gets 5 and pad 5 gets 3, while pad 1 is not tapped.
            tapEvent("FivePad", 2, 2); tapEvent("FivePad", 3, 8); tapEvent("FivePad", 4, 5); tapEvent("FivePad", 5, 3)
            waitForOpening("b2b")
            goBack("b0"); go("b4")
            tapEvent("ColorPad", 1, 2); tapEvent("ColorPad", 2, 1); tapEvent("ColorPad", 3, 5)
            waitForOpening("b4b")
            pickUp("CubeA1")
            goBack("b0"); turn(moveBtnLeft, "a0"); go("a1")
            // TIME opens the clock, which leads to the past
            tapEvent("TimePad", 1, 12); tapEvent("TimePad", 2, 6); tapEvent("TimePad", 3, 9); tapEvent("TimePad", 4, 4)
            waitForOpening("a1b")
            clockTo("e1")
            pickUp("CubeB1")
            goBack("e0"); turn(moveBtnRight, "f0"); go("f4")
            // Arrow is given only an id, so each entry is one tap on arrow 1 or 2, in this order.
            for (arrow in listOf(2, 1, 2, 1, 2, 2, 1, 2, 1)) tapEvent("Arrow", arrow)
            waitForOpening("f4b")
            goBack("f0"); turn(moveBtnLeft, "e0"); go("e1"); clockTo("a1")
            // the hexa pad opens the blue pot with the handle
            goBack("a0"); turn(moveBtnRight, "b0"); turn(moveBtnRight, "c0"); go("c5")
            // Each pad is tapped once, in this order; the pot opens without an image to check, so
            // only the touch lock is waited out.
            for (pad in listOf(6, 3, 2, 5, 1, 4)) tapEvent("HexaPad", pad)
            idleUntil { interactionEnabled }
            goBack("c0"); go("c3"); pickUp("Handle1")
            goBack("c0"); turn(moveBtnLeft, "b0"); turn(moveBtnLeft, "a0"); go("a1"); clockTo("e1")
            goBack("e0"); turn(moveBtnLeft, "h0"); go("h4")
            // The first AfterDrawer tap with Handle1 selected fits the handle, and the next taps
            // open drawers 1 and 2 into h5 and h6.
            select("Handle1"); tapEvent("AfterDrawer", 1)
            tapEvent("AfterDrawer", 1); waitForRoom("h5"); pickUp("CubeC1"); goBack("h4")
            tapEvent("AfterDrawer", 2); waitForRoom("h6"); pickUp("CubeD1"); goBack("h4")
            // each cube in its slot opens the stone with the propeller
            goBack("h0"); turn(moveBtnRight, "e0")
            // Each cube goes into its own close-up slot; after the last one the player stays in e3
            // while the stone opens, and touches must come back before the way to e0.
            for ((slot, cube) in listOf("e6" to "CubeA1", "e7" to "CubeB1", "e4" to "CubeC1", "e3" to "CubeD1")) {
                go(slot); select(cube); tapEvent("CubeSpace")
                if (slot != "e3") goBack("e0")
            }
            idleUntil { interactionEnabled }
            goBack("e0"); pickUp("Propeller1")
            go("e1"); clockTo("a1"); goBack("a0"); turn(moveBtnLeft, "d0"); go("d4")
            // The helicopter and then its wind each play a movie that must be completed before
            // SeedPack1 is picked up.
            select("Propeller1"); tapEvent("Helicopter"); finishMovie(); waitForRoom("d4")
            tapEvent("Blow"); finishMovie(); waitForRoom("d4")
            pickUp("SeedPack1")
            // the triangle 8 9 5 unlocks the drawers with the scissors and the water pot
            goBack("d0"); go("d3")
            tapEvent("TriangleNumbers", 1, 8); tapEvent("TriangleNumbers", 2, 9); tapEvent("TriangleNumbers", 3, 5)
            waitForOpening("d3c")
            // Each drawer tap leads to its close-up, where the item is taken before going back to
            // d3.
            tapEvent("LockedDrawers", 1); waitForRoom("d5"); pickUp("Scissors"); goBack("d3")
            tapEvent("LockedDrawers", 2); waitForRoom("d6"); pickUp("WaterPot1"); goBack("d3")
            // SeedPack1 is selected twice to enlarge it, then Scissors is selected and the large
            // view is tapped, which cuts it into SeedPack2.
            select("SeedPack1"); select("SeedPack1"); select("Scissors")
            bigItemView()!!.tap()
            assertEquals("SeedPack2", bigItemView()!!.itemInThisView?.name)
            bigItemView()!!.tap()
            closeOverlay()
            // water and seeds in the dark make the flower bloom
            goBack("d0"); turn(moveBtnRight, "a0"); turn(moveBtnRight, "b0"); turn(moveBtnRight, "c0"); go("c6")
            // The pot takes the water first and then the seeds, which plays a movie; FlowerPot 2
            // then shows the flower in the large view, which is closed at once.
            select("WaterPot1"); tapEvent("FlowerPot", 1)
            select("Seeds"); tapEvent("FlowerPot", 1); finishMovie(); waitForRoom("c6")
            tapEvent("FlowerPot", 2); closeOverlay()
            goBack("c0"); turn(moveBtnLeft, "b0"); turn(moveBtnLeft, "a0"); go("a1"); clockTo("e1")
            goBack("e0"); turn(moveBtnRight, "f0"); turn(moveBtnRight, "g0"); go("g2")
            // the flower in the vase breaks the gate open, and the way out is behind it
            select("Flower"); tapEvent("Vase")
            waitForRoom("g0")
            tapEvent("Final")
            waitForCongratulations()
        }
    }

    private fun MainActivity.waitForCongratulations() {
        // The congratulations overlay comes after a delay, so the looper runs until an overlay is
        // shown; the menu button is then hidden at alpha 0.
        idleUntil { overlayShown() }
        overlayView("congrats2")
        assertEquals(0f, menuBtn.alpha)
    }

    @Test
    fun theStairsLeadOutOnceTheGateIsOpen() {
        val game = launchGame()
        // Until FLAGFLOWERINVASE is set, a0 has no FinalStairs event.
        assertFalse(game.hasEvent("FinalStairs"))
        game.setFlag(FLAGFLOWERINVASE, "1")
        game.enter("a0")
        game.tapEvent("FinalStairs")
        assertTrue(game.roomImages().contains("rooma0g"))
        game.waitForCongratulations()
        // the picture and the buttons fade in to the sound of applause, then come the
        // interstitial and the rate dialog
        val restart = game.overlayView("btncongratsrestart")
        // The log is captured while the looper runs until the restart button has fully faded in
        // and a dialog exists, so the interstitial's line can be found in it.
        val log = logOf { idleUntil { restart.alpha == 1f && ShadowDialog.getLatestDialog() != null } }
        assertEquals(1f, restart.alpha)
        assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.clap6secmid))
        assertTrue(log.contains("Admob Interstitial showed full screen content"))
        assertEquals("CONGRATULATIONS!", shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).title)
        // The negative button of the rate dialog closes it.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun theLastKeyFromBehindTheGateOpensTheLastDoor() {
        val game = launchGame()
        game.setFlag(FLAGFLOWERINVASE, "1")
        game.enter("g0")
        game.pickUp("FinalKey")
        game.enter("d4")
        game.tapEvent("FinalDoor")
        // Tapped without the key selected, the door stays shut.
        assertFalse(game.finalDoorOpened)
        game.select("FinalKey"); game.tapEvent("FinalDoor")
        assertTrue(game.roomImages().contains("roomd4b"))
        game.waitForCongratulations()
    }
}
