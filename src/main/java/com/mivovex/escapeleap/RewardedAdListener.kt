/*
 * Listener that, when a reward is earned, schedules RewardedAdLoadTask on the activity's timer so
 * a rewarded ad reloads after three seconds.
 */
package com.mivovex.escapeleap

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

class RewardedAdListener(val activity: MainActivity): OnUserEarnedRewardListener {
    override fun onUserEarnedReward(item: RewardItem) {
        activity.taskTimer.schedule(RewardedAdLoadTask(this), 3000)
        println("Admob Reward Showed!")
    }
}
