/*
 * Singleton touch listener that logs every touch and returns true, marking it consumed.
 */
package com.mivovex.escapeleap

import android.view.MotionEvent
import android.view.View

object BlackAlphaViewTouchListener : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        println("mvideoview blackalphaview touched")
        return true
    }
}
