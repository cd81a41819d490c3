/*
 * Timer task that runs the activity's watchTV2 on the UI thread.
 */
package com.mivovex.escapeleap

import java.util.TimerTask

class WatchTV1Task(private val activity: MainActivity) : TimerTask(){
    override fun run() {
        activity.runOnUiThread {
            activity.watchTV2()
        }
    }
}
