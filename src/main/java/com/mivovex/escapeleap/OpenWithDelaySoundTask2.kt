package com.mivovex.escapeleap

import java.util.TimerTask

/**
 * The second delayed step: adds an object image and plays a sound
 * @param imgName2 Picture of the object which will be added
 * @param soundName SFX played after the new object is added.
 */
class OpenWithDelaySoundTask2(private val activity: MainActivity, private val imgName2: String, private val soundName: String?) : TimerTask() {
    override fun run() {
        activity.runOnUiThread { //any action involving UI thread must be nested within runOnUiThread
            // The image is added before the sound plays, both in one UI pass, so they appear
            // together.
            activity.roomView1.addImgView(imgName2, activity)
            activity.playSFX(soundName)
        }
    }
}
