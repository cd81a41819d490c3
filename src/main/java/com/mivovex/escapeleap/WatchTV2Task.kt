package com.mivovex.escapeleap

import java.util.TimerTask

class WatchTV2Task(private val activity: MainActivity) : TimerTask(){
    override fun run() {
        val imgFileName = "c1b"
        // Fade length in milliseconds; 1000 gives a one-second fade-in.
        val dur = 1000
        activity.runOnUiThread {
            activity.roomView1.fadeInImgView(imgFileName, activity, dur)
            // the picture is on: the player can go on, and back to watch again
            activity.interactionEnabled = true
        }
    }
}
