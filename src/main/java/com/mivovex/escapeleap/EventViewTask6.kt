/*
 * When the timer fires, this task calls updateScreen() on the listener's activity, switching to
 * its UI thread first.
 */
package com.mivovex.escapeleap

import java.util.TimerTask

/**
 * Refreshes the screen
 */
class EventViewTask6(val listener: EventViewListener): TimerTask() {
    override fun run() {
        listener.activity.runOnUiThread {
            listener.activity.updateScreen()
        }
    }
}
