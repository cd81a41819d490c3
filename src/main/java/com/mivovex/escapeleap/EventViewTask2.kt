/*
 * Once scheduled and fired, this task moves to the UI thread of the listener's activity and calls
 * congratulations() there.
 */
package com.mivovex.escapeleap

import java.util.TimerTask

/**
 * Shows the congratulations screen
 */
class EventViewTask2(val listener: EventViewListener): TimerTask(){
    override fun run() {
        listener.activity.runOnUiThread {
            listener.activity.congratulations()
        }
    }
}
