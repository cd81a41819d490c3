/*
 * Checks the in-game menu opened by menuBtn: its overlay buttons, the interstitial ad from the
 * second opening on, the hint with its rewarded ad, the tutorial, the start-over dialog, the store
 * link and the Japanese images under a Japanese locale. Ads are seen only through the lines the
 * game prints, captured with logOf, and dialogs through Robolectric's latest-dialog shadow.
 */
package com.mivovex.escapeleap

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    /**
     * The default locale is saved because one test switches it to Japan, and restoreLocale puts it
     * back after every test.
     */
    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    @Test
    fun menuOpensAndClosesWithTheInterstitialFromTheSecondOpening() {
        val game = launchGame()
        val firstLog = logOf { game.menuBtn.tap() }
        assertTrue(game.overlayShown())
        // overlayView throws when no overlay child shows the drawable, so calling it alone asserts
        // that each button is present.
        for (button in listOf("btnhint", "btnmoreapps", "btntutorial", "btnrestart")) game.overlayView(button)
        assertFalse(firstLog.contains("Interstitial showed"))

        // Cancel removes the whole overlay from the frame.
        game.overlayView("btncancel").tap()
        assertFalse(game.overlayShown())

        // The second opening of the menu shows the interstitial, which the first did not.
        assertTrue(logOf { game.menuBtn.tap() }.contains("Admob Interstitial showed full screen content"))
        assertTrue(game.overlayShown())
    }

    @Test
    fun theHintIsTheFirstWhoseStepIsStillOpenAndComesWithARewardedAd() {
        val game = launchGame()
        // With the first two puzzle flags set, the hint shown must be the next one, hint2wood8num.
        game.setFlag(FLAGPHOTO8SET, "1")
        game.setFlag(FLAGCOLORBTNSOLVED, "1")
        game.menuBtn.tap()
        val log = logOf { game.overlayView("btnhint").tap() }
        game.overlayView("hint2wood8num")
        assertTrue(log.contains("Admob reward onAdShowedFullScreenContent!"))

        // the next ad loads after the reward, so the next hint gets one too
        game.closeOverlay()
        // logOf passes the growing log to the action, which waits for the reload message before it
        // opens the menu and asks for a hint again.
        val next = logOf { log ->
            idleUntil { log.toString().contains("Admob Reward Locked and Loaded!") }
            game.menuBtn.tap()
            game.overlayView("btnhint").tap()
        }
        assertTrue(next.contains("Admob reward onAdShowedFullScreenContent!"))
    }

    @Test
    fun tutorialShowsItsPicture() {
        val game = launchGame()
        game.menuBtn.tap()
        game.overlayView("btntutorial").tap()
        game.overlayView("tutorial")
        game.overlayView("btncancel").tap()
        assertFalse(game.overlayShown())
    }

    @Test
    fun startOverNoKeepsTheGameAndYesStartsANewOne() {
        val game = launchGame()
        game.getItem("Photo8")
        game.setFlag(FLAGLIGHTON, "1")

        game.menuBtn.tap()
        game.overlayView("btnrestart").tap()
        // The negative button keeps the game and leaves the menu overlay open, so restart can be
        // tapped again without reopening the menu.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("Photo8", game.slots()[0])

        game.overlayView("btnrestart").tap()
        // The positive button empties all seven slots, clears the flags, closes the overlay and
        // redraws room a0.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(List(7) { "None" }, game.slots())
        assertEquals(NOFLAGSTR, game.getFlagStr(FLAGLIGHTON))
        assertFalse(game.overlayShown())
        assertEquals(listOf("rooma0"), game.roomImages())
    }

    @Test
    fun moreAppsAsksForTheStoreLink() {
        val game = launchGame()
        game.menuBtn.tap()
        game.overlayView("btnmoreapps").tap()
        // Robolectric records the started activity instead of leaving the app, so the intent's
        // action and its store address can be checked.
        val intent = shadowOf(game).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertTrue(intent.data.toString().startsWith("https://play.google.com/store/apps/developer"))
    }

    @Test
    fun japaneseTextsUnderJaJp() {
        // Set before launchGame, so the game's locale check at start already sees Japan.
        Locale.setDefault(Locale.JAPAN)
        val game = launchGame()
        game.menuBtn.tap()
        for (button in listOf("btnhintjp", "btnmoreappsjp", "btntutorialjp", "btnrestartjp")) game.overlayView(button)
        game.overlayView("btnrestartjp").tap()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The start-over dialog also takes its message text from the locale.
        assertEquals("最初からやり直しますか？", shadowOf(dialog).message.toString())
        dialog.dismiss()
        game.overlayView("btntutorialjp").tap()
        game.overlayView("tutorialjp")
    }
}
