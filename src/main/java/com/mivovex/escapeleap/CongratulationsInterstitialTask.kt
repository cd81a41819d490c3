package com.mivovex.escapeleap

import java.util.TimerTask

/**
 * This task (Timer) shows Admob Interstitial Ad after "Congratulations"
 */
class CongratulationsInterstitialTask(private val activity: MainActivity) : TimerTask(){
    override fun run() {
        activity.runOnUiThread {
            // Showing the ad touches views, so it runs on the UI thread.
            activity.showAdmobInterstitalAd()
        }
    }
}
