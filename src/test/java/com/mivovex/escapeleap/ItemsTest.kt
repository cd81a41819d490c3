/*
 * Checks the seven-slot inventory in the running activity: picking items up from room events,
 * refusing an item when every slot is full, selecting and enlarging an item, combining or changing
 * items in the large view, spending an item on its spot, and removing or switching items. Each
 * test starts a new game with launchGame and places the player with enter or hold. It then drives
 * the game with taps and reads the results from the saved slot preferences (slots), the room's
 * image resource names and the item boxes' drawables.
 */
package com.mivovex.escapeleap

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ItemsTest {

    @Test
    fun anItemPickedUpGoesToTheFirstFreeSlotAndLeavesTheRoom() {
        val game = launchGame()
        game.enter("a2")
        // rooma2a is the item still lying in the room; after the pick-up the room must show only
        // its base image.
        assertTrue(game.roomImages().contains("rooma2a"))
        game.pickUp("PhotoFrame2")
        assertEquals("PhotoFrame2", game.slots()[0])
        // The saved slot and the first box's picture are both checked, so one pick-up has to
        // update both the preferences and the view.
        assertEquals(R.drawable.itemphotoframe2, game.itemBox1.itemImgView.drawable.resId())
        // an item made from its name alone shows its picture too
        game.itemBox2.itemInside = Item("Flower")
        // The box is redrawn with updateMyself after itemInside is assigned, and the picture must
        // then come from the item's name alone.
        game.itemBox2.updateMyself()
        assertEquals(R.drawable.itemflower, game.itemBox2.itemImgView.drawable.resId())
        assertEquals(listOf("rooma2"), game.roomImages())
        // The GetItem event leaves the room with its item, so the item cannot be picked up twice.
        assertFalse(game.hasEvent("GetItem"))
    }

    @Test
    fun aFullInventoryTakesNothingMoreAndFlashesRed() {
        val game = launchGame()
        // Seven items fill all seven slots, so the GetItem tap in d5 has nowhere to put its item.
        game.hold("CubeA1", "CubeB1", "CubeC1", "CubeD1", "Handle1", "Seeds", "Flower")
        game.enter("d5")
        game.tapEvent("GetItem")
        assertEquals(listOf("CubeA1", "CubeB1", "CubeC1", "CubeD1", "Handle1", "Seeds", "Flower"), game.slots())
        // No large view opens for the refused item; the last box gets the red border instead.
        assertFalse(game.overlayShown())
        assertEquals(R.drawable.redborder, game.itemBox7.background.resId())
    }

    @Test
    fun aSelectedItemTappedAgainIsShownLargeUntilClosed() {
        val game = launchGame()
        game.hold("CubeA1")
        // The first tap on a box only selects it; a second tap on the selected box opens the large
        // view.
        game.select("CubeA1")
        assertEquals(R.drawable.selectedborder, game.itemBox1.background.resId())
        game.select("CubeA1")
        assertEquals("CubeA1", game.bigItemView()?.itemInThisView?.name)
        val picture = game.bigItemView()!!.itemImgView
        // The large picture appears after a delay, so the looper runs until the image view has a
        // drawable.
        idleUntil { picture.drawable != null }
        assertEquals(R.drawable.itemcubea1, picture.drawable.resId())
        game.closeOverlay()
        assertFalse(game.overlayShown())
    }

    @Test
    fun theSelectedItemTappedOnTheLargeOneCombinesThem() {
        val game = launchGame()
        game.hold("Flower", "SeedPack1", "Scissors")
        game.select("SeedPack1"); game.select("SeedPack1")
        // With SeedPack1 enlarged, Scissors is selected and the large view is tapped: SeedPack2
        // takes SeedPack1's slot, Scissors is removed, and the large view shows the result.
        game.select("Scissors")
        game.bigItemView()!!.tap()
        assertEquals(listOf("Flower", "SeedPack2", "None", "None", "None", "None", "None"), game.slots())
        assertEquals("SeedPack2", game.bigItemView()?.itemInThisView?.name)
    }

    @Test
    fun touchingAnItemThatChangesSwapsItAndMayGiveAnother() {
        val game = launchGame()
        game.hold("CubeA1", "PhotoFrame2")
        game.select("PhotoFrame2"); game.select("PhotoFrame2")
        // Tapping the enlarged PhotoFrame2 turns it into PhotoFrame3 in the same slot and puts
        // Photo8 in the next free slot; the PhotoFrame3 flag records the change as "1".
        game.bigItemView()!!.tap()
        assertEquals(listOf("CubeA1", "PhotoFrame3", "Photo8", "None", "None", "None", "None"), game.slots())
        assertEquals("PhotoFrame3", game.bigItemView()?.itemInThisView?.name)
        assertEquals("1", game.getFlagStr("PhotoFrame3"))
    }

    @Test
    fun anItemUsedOnItsSpotIsSpentAndChangesTheRoom() {
        val game = launchGame()
        game.hold("Photo8")
        game.enter("d2")
        game.select("Photo8")
        // Photo8 selected and then tapped on SetPhoto8 in d2 is removed from the inventory, sets
        // FLAGPHOTO8SET and adds roomd2b to the room.
        game.tapEvent("SetPhoto8")
        assertEquals(List(7) { "None" }, game.slots())
        assertEquals("1", game.getFlagStr(FLAGPHOTO8SET))
        assertTrue(game.roomImages().contains("roomd2b"))
        // the helicopter lands
        game.finishMovie()
        game.waitForRoom("d2")
    }

    @Test
    fun removingAnItemShiftsTheLaterSlotsDown() {
        val game = launchGame()
        game.hold("CubeA1", "CubeB1", "CubeC1", "CubeD1")
        // Removing slot 1 moves each later item down one slot and leaves None in the last filled
        // place.
        game.removeItem("CubeB1")
        assertEquals(listOf("CubeA1", "CubeC1", "CubeD1", "None", "None", "None", "None"), game.slots())
        // Removing an item that is not held leaves every slot as it was.
        game.removeItem("Flower")
        assertEquals(listOf("CubeA1", "CubeC1", "CubeD1", "None", "None", "None", "None"), game.slots())
    }

    @Test
    fun switchingAnItemReplacesItInItsSlotTheLastOneFirst() {
        val game = launchGame()
        game.hold("CubeA1", "CubeB1", "CubeA1")
        // CubeA1 is in slots 0 and 2, and only the one in the later slot becomes Seeds.
        game.switchItem("CubeA1", "Seeds")
        assertEquals(listOf("CubeA1", "CubeB1", "Seeds", "None", "None", "None", "None"), game.slots())
        // Switching an item that is not held changes nothing.
        game.switchItem("Flower", "Seeds")
        assertEquals(listOf("CubeA1", "CubeB1", "Seeds", "None", "None", "None", "None"), game.slots())
    }
}
