/*
 * Checks moving between rooms and how they are drawn: side arrows turning between walls, the back
 * arrow from close-ups, a move marked dontFade, and images and events shown or hidden by their
 * flags. Each test reads the drawn room through roomImages and hasEvent, calling updateScreen
 * after any flag change.
 */
package com.mivovex.escapeleap

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoomsTest {

    @Test
    fun arrowsTurnThroughTheWallsAndACloseUpIsLeftToTheWallItWasEnteredFrom() {
        val game = launchGame()
        game.turn(game.moveBtnLeft, "d0")
        game.turn(game.moveBtnRight, "a0")
        game.turn(game.moveBtnRight, "b0")
        game.go("b4")
        // In a close-up the side arrow is hidden at alpha 0 and the back arrow shows at full
        // alpha.
        assertEquals(0f, game.moveBtnLeft.alpha)
        assertEquals(1f, game.moveBtnCenter.alpha)
        // GoBack with dest1 "prev" uses the wall the close-up was entered from
        game.goBack("b0")
        // Right from h0 leads to e0.
        game.enter("h0")
        game.turn(game.moveBtnRight, "e0")
    }

    @Test
    fun aMoveWithDontFadeDrawsAtOnce() {
        val game = launchGame()
        game.enter("c0")
        // The first event in c0 with dontFade "1" is tapped, and the new room's base image must be
        // there at once, with no wait.
        game.roomView1.children().filterIsInstance<EventView>().first { it.dontFade == "1" }.tap()
        assertEquals("roomc5", game.roomImages().first())
    }

    @Test
    fun imagesAndEventsShowByTheirFlagsAndGoByTheirEndFlag() {
        val game = launchGame()
        game.enter("d2")
        assertEquals(listOf("roomd2"), game.roomImages())
        assertTrue(game.hasEvent("SetPhoto8"))

        game.setFlag(FLAGPHOTO8SET, "1")
        // setFlag alone does not redraw, so updateScreen applies the new flag.
        game.updateScreen()
        assertEquals(listOf("roomd2", "roomd2b"), game.roomImages())
        assertFalse(game.hasEvent("SetPhoto8"))

        // an image with two flags shows only when both hold
        game.setFlag(FLAGLIGHTON, "1")
        game.updateScreen()
        assertEquals(listOf("roomd2", "roomd2b", "roomd2d"), game.roomImages())

        // an event with a flag shows only once it holds
        game.enter("d4")
        assertTrue(game.hasEvent("Helicopter"))
        // Clearing the flag hides the event again on the next redraw.
        game.removeFlag(FLAGPHOTO8SET)
        game.updateScreen()
        assertFalse(game.hasEvent("Helicopter"))
    }
}
