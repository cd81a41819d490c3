/*
 * On timer expiry, this task asks the listener's activity to play the movie named
 * "HelicopterLanding", running the call on its UI thread.
 */
package com.mivovex.escapeleap

import java.util.TimerTask

/**
 * Plays the helicopter landing movie
 */
class EventViewTask3(val listener: EventViewListener): TimerTask(){
    override fun run() {
        listener.activity.runOnUiThread {
            listener.activity.playMovie("HelicopterLanding")
        }
    }
}
