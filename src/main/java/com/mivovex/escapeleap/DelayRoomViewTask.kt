package com.mivovex.escapeleap

import java.util.TimerTask

/**
 * Timer Task to delay updating RoomView Screen.
 */
class DelayRoomViewTask(private val activity: MainActivity) : TimerTask() {
    /**
     * Runs on the Timer thread; the delay is set by whoever schedules it.
     */
    override fun run() {
        activity.runOnUiThread { //any action involving UI thread must be nested within runOnUiThread
            System.out.println("delay roomview!")
            activity.updateScreen() //launch delayed roomview
        }
    }
}
