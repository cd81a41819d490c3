/*
 * Timer task that refreshes the activity's screen on the UI thread.
 */
package com.mivovex.escapeleap

import java.util.TimerTask

class OpenWithDelaySoundTask5(private val activity: MainActivity) : TimerTask(){
    override fun run() {
        activity.runOnUiThread {
            activity.updateScreen()
        }
    }
}
