/*
 * Checks the first draw after launch and what a second launch keeps. The first test checks that
 * room a0, the seven item boxes, the menu and the arrows are all in the frame with a width. The
 * second saves an item, a flag and a position, then launches again to see which of them survive.
 */
package com.mivovex.escapeleap

import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun firstDrawShowsRoomA0WithInventoryMenuAndArrows() {
        val game = launchGame()
        // The player starts at the first wall, a0, on its base image alone.
        assertEquals("a0", game.getCurrentDirectionLocation())
        assertEquals(listOf("rooma0"), game.roomImages())
        val boxes = listOf(game.itemBox1, game.itemBox2, game.itemBox3, game.itemBox4, game.itemBox5, game.itemBox6, game.itemBox7)
        for (view in boxes + listOf(game.menuBtn, game.moveBtnLeft, game.moveBtnCenter, game.moveBtnRight)) {
            assertTrue(game.fl.children().contains(view))
            assertTrue((view.layoutParams as FrameLayout.LayoutParams).width > 0)
        }
        // on a wall the side arrows show, the back arrow does not
        assertEquals(1f, game.moveBtnLeft.alpha)
        assertEquals(0f, game.moveBtnCenter.alpha)
        // The menu button is drawn partly transparent at 0.8.
        assertEquals(0.8f, game.menuBtn.alpha)
        assertTrue(game.interactionEnabled)
    }

    @Test
    fun firstStartInitialisesANewGameAndASecondStartKeepsTheSavedOne() {
        val first = launchGame()
        // After the first start DEFFIRSTTIME reads "No" and all seven slots hold None.
        assertEquals("No", first.getFlagStr(DEFFIRSTTIME))
        assertEquals(List(7) { "None" }, first.slots())

        first.getItem("Photo8")
        first.setFlag(FLAGLIGHTON, "1")
        // The close-up c5 is saved here, but the next launch does not restore it.
        first.setDirecLocation("c", "5")

        val second = launchGame()
        assertEquals("Photo8", second.itemBox1.itemInside?.name)
        assertEquals("1", second.getFlagStr(FLAGLIGHTON))
        // every start puts the player back at the first wall
        assertEquals("a0", second.getCurrentDirectionLocation())
    }
}
