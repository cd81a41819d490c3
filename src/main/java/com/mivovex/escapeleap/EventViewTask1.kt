/*
 * When the timer fires, this task posts a call to congratulations() on the listener's activity to
 * that activity's UI thread.
 */
package com.mivovex.escapeleap

import java.util.TimerTask

/**
 * Shows the congratulations screen
 */
class EventViewTask1(val listener: EventViewListener): TimerTask(){
    override fun run() {
        listener.activity.runOnUiThread {
            listener.activity.congratulations()
        }
    }
}
