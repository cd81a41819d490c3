/*
 * A timer task whose run hops from the Timer's background thread onto the activity's UI thread.
 * There it plays the congratulations sound effect, then fades the three buttons and the banner ad
 * view in together. Each view goes from fully transparent to opaque over 3000 ms.
 */
package com.mivovex.escapeleap

import android.animation.ObjectAnimator
import android.view.View
import android.widget.Button
import com.google.android.gms.ads.AdView
import java.util.TimerTask

/**
 * This task (Timer) plays the congratulations sound and fades in 3 buttons and the Admob banner
 */
class CongratulationsButtonsTask(private val activity: MainActivity, private val congratsFollowMeBtn: Button,
                                 private val congratsMoreAppsBtn: Button, private val congratsStartOverBtn: Button,
                                 private val admobRectView: AdView) : TimerTask() {
    override fun run() {
        // Sound and view changes must run on the UI thread, which is why the whole body is posted
        // through runOnUiThread.
        activity.runOnUiThread {
            activity.playSFX(SFXCONGRATULATIONS)
            // Because the start value is given explicitly as 0f, the view is set transparent when
            // the fade begins, even if it was already visible.
            val congratsFollowMeBtnAnim = ObjectAnimator.ofFloat(
                    congratsFollowMeBtn,
                    View.ALPHA,
                    0f,
                    1.0f).setDuration(3000)

            val congratsMoreAppsBtnAnim = ObjectAnimator.ofFloat(
                    congratsMoreAppsBtn,
                    View.ALPHA,
                    0f,
                    1.0f).setDuration(3000)

            val congratsStartOverBtnAnim = ObjectAnimator.ofFloat(
                    congratsStartOverBtn,
                    View.ALPHA,
                    0f,
                    1.0f).setDuration(3000)
            val admobRectViewAnim = ObjectAnimator.ofFloat(
                    admobRectView,
                    View.ALPHA,
                    0f,
                    1.0f).setDuration(3000)
            // All four animators start in the same UI-thread pass, so the fades run in parallel
            // and finish together about three seconds later.
            congratsFollowMeBtnAnim.start()
            congratsMoreAppsBtnAnim.start()
            congratsStartOverBtnAnim.start()
            admobRectViewAnim.start()
        }
    }
}
