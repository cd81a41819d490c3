/*
 * A timer task that, once the Timer fires, posts to the activity's UI thread a 3000 ms fade of the
 * congratulations image from transparent to opaque.
 */
package com.mivovex.escapeleap

import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import java.util.TimerTask

/**
 * This task (Timer) fades in the "Congratulations" image
 */
class CongratulationsImageTask(private val activity: MainActivity, private val congratsImgView: ImageView) : TimerTask() {
    override fun run() {
        activity.runOnUiThread {
            val anim = ObjectAnimator.ofFloat(congratsImgView, View.ALPHA, 0f, 1.0f).setDuration(3000)
            anim.start()
        }
    }
}
