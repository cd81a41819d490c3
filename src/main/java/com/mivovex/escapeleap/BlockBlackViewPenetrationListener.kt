package com.mivovex.escapeleap

import android.view.MotionEvent
import android.view.View

/**
 * Listener that keeps touch events from passing through the black background while the menu is open.
 */
internal object BlockBlackViewPenetrationListener : View.OnTouchListener {
    /**
     * Every touch action is consumed, so views under the black background never receive touches.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        System.out.println("blackview FL touched on openmenu")
        return true // return true to consume the event
    }
}
