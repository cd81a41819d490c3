/*
 * On timer expiry, this task asks the listener's activity to play the movie named
 * "HelicopterDepart", running the call on its UI thread.
 */
package com.mivovex.escapeleap

import java.util.TimerTask

/**
 * Plays the helicopter departure movie
 */
class EventViewTask4(val listener: EventViewListener): TimerTask(){
    override fun run() {
        listener.activity.runOnUiThread {
            listener.activity.playMovie("HelicopterDepart")
        }
    }
}
