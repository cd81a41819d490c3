package com.mivovex.escapeleap

import java.util.TimerTask

/**
 * The third delayed step: refreshes the screen
 */
class OpenWithDelaySoundTask3(private val activity: MainActivity) : TimerTask() {
    override fun run() {
        activity.runOnUiThread { //any action involving UI thread must be nested within runOnUiThread
            // Redraws the whole screen on the UI thread after the Timer delay.
            activity.updateScreen()
        }
    }
}
