/*
 * Timer task that loads a rewarded ad on the listener's activity's UI thread.
 */
package com.mivovex.escapeleap

import java.util.TimerTask

class RewardedAdLoadTask(private val listener: RewardedAdListener): TimerTask(){
    override fun run() {
        listener.activity.runOnUiThread {
            listener.activity.loadRewardedAd()
        }
    }
}
