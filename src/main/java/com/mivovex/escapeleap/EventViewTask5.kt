/*
 * When the timer fires, this task runs congratulations() on the listener's activity, switching to
 * that activity's UI thread first.
 */
package com.mivovex.escapeleap

import java.util.TimerTask

/**
 * Shows the congratulations screen
 */
class EventViewTask5(val listener: EventViewListener): TimerTask(){
    override fun run() {
        listener.activity.runOnUiThread {
            listener.activity.congratulations()
        }
    }
}
