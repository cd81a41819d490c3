package com.mivovex.escapeleap

/**
 * Event view listener owned by the main activity; the event tasks run their work on its activity.
 */
interface EventViewListener {
    /**
     * Event tasks post every call on this activity through runOnUiThread.
     */
    val activity: MainActivity
}
