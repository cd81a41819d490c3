package com.mivovex.escapeleap

import java.util.TimerTask

/**
 * Refreshes the screen once the fade delay has passed
 */
class FadeAndGoBackTask(private val activity: MainActivity): TimerTask() {
    override fun run() {
        // The refresh runs on the UI thread once the Timer delay elapses.
        activity.runOnUiThread {
            activity.updateScreen()
        }
    }
}
