package com.mivovex.escapeleap

import java.util.TimerTask

/**
 * The first delayed step: adds object images to the room view
 * @param imgName1 Picture of the object which will be added
 */
class OpenWithDelaySoundTask1(private val activity: MainActivity, private val imgName1: String) : TimerTask() {
    override fun run() {
        activity.runOnUiThread { //any action involving UI thread must be nested within runOnUiThread
            // The named image is always added first, before any companion images.
            activity.roomView1.addImgView(imgName1, activity)
            // Some objects need extra images: e0a also adds e0b through e0e, and g0a adds g0c.
            if(imgName1 == "e0a"){
                activity.roomView1.addImgView("e0b", activity)
                activity.roomView1.addImgView("e0c",activity)
                activity.roomView1.addImgView("e0d",activity)
                activity.roomView1.addImgView("e0e",activity)
            }else if(imgName1 == "g0a"){
                activity.roomView1.addImgView("g0c", activity)
            }
        }

    }
}
