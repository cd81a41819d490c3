/*
 * Checks each puzzle and mechanism on its own: the number, colour, arrow and hexa pads, the cube
 * slots, the flower pot, the clock's travel in time, locked doors and drawers, the TV and the
 * helicopter. Unlike the play-through, each test sets its preconditions directly with setFlag,
 * hold and enter. This way one puzzle is checked without solving the ones before it. The solve
 * helper enters a room and runs the answer. It then checks that touches are locked and the flag is
 * "1", and that once touches return the opened images are in the room.
 */
package com.mivovex.escapeleap

import android.view.MotionEvent
import android.widget.VideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PuzzlesTest {
    /**
     * JUnit creates a new instance for each test, so launchGame runs again for every test.
     */
    private val game = launchGame()

    /** Enters the room, enters the answer, and checks that the box opens and stays open. */
    private fun solve(room: String, flag: String, opened: List<String>, answer: () -> Unit) {
        game.enter(room)
        answer()
        // Checked right after the answer: the opening turns touches off, and the flag is already
        // saved.
        assertFalse(game.interactionEnabled)
        assertEquals("1", game.getFlagStr(flag))
        idleUntil { game.interactionEnabled }
        // containsAll ignores order and other images, so an empty list checks only the flag and
        // the touch lock.
        assertTrue(game.roomImages().containsAll(opened.map { "room$it" }))
    }

    @Test
    fun theTimePadOpensTheClockOnTIME() = solve("a1", FLAGCLOCKOPENED, listOf("a1a", "a1b")) {
        game.tapEvent("TimePad", 1, 12); game.tapEvent("TimePad", 2, 6); game.tapEvent("TimePad", 3, 9)
        // After three of the four pads the flag is still unset; only the fourth pad's taps set it.
        assertEquals(NOFLAGSTR, game.getFlagStr(FLAGCLOCKOPENED))
        game.tapEvent("TimePad", 4, 4)
    }

    @Test
    fun theFivePadOpensOn02853() = solve("b2", FLAGFIVEDIGITSSOLVED, listOf("b2a", "b2b")) {
        game.tapEvent("FivePad", 2, 2); game.tapEvent("FivePad", 3, 8); game.tapEvent("FivePad", 4, 5)
        game.tapEvent("FivePad", 5, 3)
    }

    @Test
    fun theColorPadOpensOn215WithCubeAInside() {
        solve("b4", FLAGCOLORBTNSOLVED, listOf("b4a", "b4b", "b4c")) {
            // Pad 1 gets 12 taps, pad 2 one tap and pad 3 five taps.
            game.tapEvent("ColorPad", 1, 12); game.tapEvent("ColorPad", 2, 1); game.tapEvent("ColorPad", 3, 5)
        }
        game.pickUp("CubeA1")
    }

    @Test
    fun theTriangleOpensOn895() = solve("d3", FLAGTRIANGLESOLVED, listOf("d3a", "d3c")) {
        game.tapEvent("TriangleNumbers", 1, 8); game.tapEvent("TriangleNumbers", 2, 9); game.tapEvent("TriangleNumbers", 3, 5)
    }

    @Test
    fun theArrowBoxOpensOnTheLastNinePresses() = solve("f4", FLAGARROWBOXOPENED, listOf("f4a", "f4b")) {
        // Eleven presses are made, and the last nine are 2 1 2 1 2 2 1 2 1, the play-through's
        // sequence, so the earlier presses do not stop the box from opening.
        for (arrow in listOf(1, 2, 2, 1, 2, 1, 2, 2, 1, 2)) game.tapEvent("Arrow", arrow)
        game.tapEvent("Arrow", 1)
    }

    @Test
    fun theHexaPadLightsItsPadsAndOpensTheBluePotOn632514() {
        game.enter("c0")
        game.go("c5")
        // Each pad lights its own image, here roomc5h1.
        game.tapEvent("HexaPad", 1)
        assertTrue(game.roomImages().contains("roomc5h1"))
        // a pad without an id counts as pad 6
        game.event("HexaPad", 6).apply { eventID = null }.tap()
        // The pad order is kept in hexaPadList, where the first entry is the pad counted for this
        // tap.
        assertEquals(6, game.hexaPadList[0])
        assertTrue(game.roomImages().contains("roomc5h6"))
        // leaving the pad turns its lights off
        game.goBack("c0")
        // Going back clears the pads' lit flags, so the pad sequence starts again in the next
        // visit.
        assertEquals(NOFLAGSTR, game.getFlagStr(FLAGHEXAPAD1ON))
        solve("c5", FLAGBLUEPOTOPENED, listOf()) {
            for (pad in listOf(6, 3, 2, 5, 1)) game.tapEvent("HexaPad", pad)
            // After five of the six pads, the lit images follow the base image in pad number
            // order, not in tap order.
            assertEquals(listOf(1, 2, 3, 5, 6).map { "roomc5h$it" }, game.roomImages().drop(1))
            game.tapEvent("HexaPad", 4)
        }
        // Once the pot opens, the pads' lit flags are cleared.
        assertEquals(NOFLAGSTR, game.getFlagStr(FLAGHEXAPAD6ON))
        game.enter("c3")
        // The ClosedPot event is gone from c3, so Handle1 can be picked up there.
        assertFalse(game.hasEvent("ClosedPot"))
        game.pickUp("Handle1")
    }

    @Test
    fun aCubeIsPlacedInASlotAndTakenBackAndEachInItsOwnSlotOpensTheStone() {
        game.hold("CubeB1", "CubeA1")
        game.enter("e6")
        game.select("CubeB1"); game.tapEvent("CubeSpace")
        // CubeB1 in this slot sets its flag to "2" and adds roome6c, and CubeA1 moves up to slot 0
        // as CubeB1 leaves.
        assertEquals("2", game.getFlagStr(FLAGCUBESETTOPRIGHT))
        assertEquals(listOf("roome6", "roome6c"), game.roomImages())
        assertEquals("CubeA1", game.slots()[0])

        // Tapping a filled slot gives the cube back through the large view and clears the flag;
        // CubeB1 goes to the next free slot, after CubeA1.
        game.tapEvent("CubeSpace")
        assertEquals("CubeB1", game.bigItemView()?.itemInThisView?.name)
        game.closeOverlay()
        assertEquals(NOFLAGSTR, game.getFlagStr(FLAGCUBESETTOPRIGHT))
        assertEquals(listOf("CubeA1", "CubeB1"), game.slots().take(2))

        // The other three slots are filled by flag alone, so CubeA1 placed in e6 fills the fourth.
        game.setFlag(FLAGCUBESETBOTTOMRIGHT, "2"); game.setFlag(FLAGCUBESETBOTTOMLEFT, "3"); game.setFlag(FLAGCUBESETTOPLEFT, "4")
        solve("e6", FLAGCUBESALLINPOSITION, listOf()) {
            game.select("CubeA1"); game.tapEvent("CubeSpace")
            // the stone opens with all its parts at once
            idleUntil { game.roomImages().contains("roome0a") }
            assertTrue(game.roomImages().containsAll("abcde".map { "roome0$it" }))
        }
        game.enter("e0")
        // Entered again, e0 also shows image f beside images a to e.
        assertTrue(game.roomImages().containsAll("abcdef".map { "roome0$it" }))
        game.pickUp("Propeller1")
    }

    @Test
    fun waterAndSeedsMakeTheFlowerBloomOnlyInTheDark() {
        game.hold("WaterPot1", "Seeds")
        game.enter("c0")
        // The first LightSwitch tap adds roomc0l and the second removes it; the flower grows while
        // roomc0l is shown and can only be taken after it is gone.
        game.tapEvent("LightSwitch")
        assertTrue(game.roomImages().contains("roomc0l"))
        game.enter("c6")
        game.select("WaterPot1"); game.tapEvent("FlowerPot", 1)
        game.select("Seeds"); game.tapEvent("FlowerPot", 1)
        game.finishMovie()
        assertEquals(listOf("roomc6", "roomc6b", "roomc6d"), game.roomImages())
        assertFalse(game.hasEvent("FlowerPot", 2))

        game.enter("c0")
        game.tapEvent("LightSwitch")
        assertFalse(game.roomImages().contains("roomc0l"))
        game.enter("c6")
        assertTrue(game.roomImages().contains("roomc6c"))
        game.tapEvent("FlowerPot", 2)
        assertEquals("Flower", game.bigItemView()?.itemInThisView?.name)
        game.closeOverlay()
        assertFalse(game.roomImages().contains("roomc6c"))
    }

    @Test
    fun theOpenClockTravelsToThePastAndTheClockThereBack() {
        game.setFlag(FLAGCLOCKOPENED, "1")
        game.enter("a1")
        game.tapEvent("Clock")
        // the movie and its black ground take every touch until it ends
        idleUntil { game.fl.children().any { it is VideoView } }
        val movie = game.fl.children().filter { it is VideoView || it.translationZ == TRANSZMOVIE - 1 }
        assertEquals(2, movie.size)
        // Both the video and the black view under it at TRANSZMOVIE - 1 consume a touch, so
        // nothing below them reacts while the movie plays.
        movie.forEach { assertTrue(it.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))) }
        game.finishMovie()
        // Completing the movie removes both views from the frame.
        assertFalse(game.fl.children().any { it in movie })
        game.waitForRoom("e1")
        game.tapEvent("Clock")
        game.finishMovie()
        game.waitForRoom("a1")
    }

    @Test
    fun lockedDoorsStayShutAndTheDrawersOpenOnceUnlocked() {
        game.enter("b0")
        // DoorLocked only plays the locked sound, and LockedDoor leaves the player in h0.
        game.tapEvent("DoorLocked")
        assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.doorlocked06))
        game.enter("h0")
        game.tapEvent("LockedDoor")
        game.waitForRoom("h0")

        game.enter("d3")
        // Before FLAGTRIANGLESOLVED is set, a drawer tap leaves the player in d3; after it, drawer
        // 2 leads to d6.
        game.tapEvent("LockedDrawers", 1)
        game.waitForRoom("d3")
        game.setFlag(FLAGTRIANGLESOLVED, "1")
        game.tapEvent("LockedDrawers", 2)
        game.waitForRoom("d6")
        game.goBack("d3")

        // the drawers without handles open once a handle is on
        game.hold("Handle1")
        // Without the handle fitted, AfterDrawer 1 keeps the player in h4; with Handle1 it adds
        // roomh4b, and the next tap opens into h5.
        game.enter("h4")
        game.tapEvent("AfterDrawer", 1)
        game.waitForRoom("h4")
        game.select("Handle1"); game.tapEvent("AfterDrawer", 1)
        assertTrue(game.roomImages().contains("roomh4b"))
        game.tapEvent("AfterDrawer", 1)
        game.waitForRoom("h5")
        game.goBack("h4")
    }

    @Test
    fun watchingTheTvShowsItsPictureAndThePlayerCanGoBackAndWatchAgain() {
        game.enter("c0")
        game.go("c2")
        game.tapEvent("WatchTV")
        // Touches stay off while the TV plays, and the room then changes to c1 with roomc1b.
        assertFalse(game.interactionEnabled)
        idleUntil { game.roomImages().contains("roomc1b") }
        assertEquals(listOf("roomc1", "roomc1b"), game.roomImages())
        assertTrue(game.interactionEnabled)
        game.goBack("c2")
        // Going back resets TVBtnAlreadyPressed, so the TV can be watched again.
        assertFalse(game.TVBtnAlreadyPressed)
        game.tapEvent("WatchTV")
        idleUntil { game.roomImages().contains("roomc1b") }
    }

    @Test
    fun theHelicoptersWindBlowsTheSeedPackIn() {
        game.hold("Propeller1")
        // The Helicopter event in d4 shows only while FLAGPHOTO8SET is set.
        game.setFlag(FLAGPHOTO8SET, "1")
        game.enter("d4")
        game.select("Propeller1"); game.tapEvent("Helicopter")
        assertTrue(game.roomImages().contains("roomd4b"))
        game.finishMovie()
        game.waitForRoom("d4")
        game.tapEvent("Blow")
        game.finishMovie()
        game.waitForRoom("d4")
        // The Blow event is gone after its movie, and SeedPack1 is left to pick up.
        assertFalse(game.hasEvent("Blow"))
        game.pickUp("SeedPack1")
    }
}
