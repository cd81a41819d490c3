/*
 * Timer task that, on the UI thread, stacks an image over the room view, then plays a sound.
 */
package com.mivovex.escapeleap

import java.util.TimerTask

class OpenWithDelaySoundTask4(private val activity: MainActivity, private val imgName2:String, private val soundName: String?) : TimerTask(){
    override fun run() {
        activity.runOnUiThread {
            activity.roomView1.addImgView(imgName2, activity)
            activity.playSFX(soundName)
        }
    }
}
