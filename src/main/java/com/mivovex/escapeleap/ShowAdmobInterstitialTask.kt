/*
 * Timer task that calls the activity's loadAdmobInterstitial on the UI thread.
 */
package com.mivovex.escapeleap

import java.util.TimerTask

class ShowAdmobInterstitialTask(private val activity: MainActivity) : TimerTask(){
    override fun run() {
        activity.runOnUiThread {
            activity.loadAdmobInterstitial()
        }
    }
}
