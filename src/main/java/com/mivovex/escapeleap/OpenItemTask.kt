package com.mivovex.escapeleap

import java.util.TimerTask

/**
 * Shows the big item view after a delay
 * @param bigItemV The big item view to show
 * @param itemForThisBigItemV Item whose image is shown in the big item view, if any
 */
class OpenItemTask(private val activity: MainActivity, private val bigItemV: BigItemView, private val itemForThisBigItemV: Item?) : TimerTask() {
    override fun run() {
        activity.runOnUiThread { //any action involving UI thread must be nested within runOnUiThread
            // A null item passes a null image name to delayBigItem instead of skipping the call.
            activity.delayBigItem(bigItemV, itemForThisBigItemV?.imageName)
        }
    }
}
