package com.mivovex.escapeleap

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/**
 * Listener of Admob initialization. We don't have to do anything, hence the empty body.
 */
internal object AdsInitializationListener : OnInitializationCompleteListener {
    /**
     * The status is never inspected, so initialization failures go unreported here.
     */
    override fun onInitializationComplete(status: InitializationStatus) {
        //No op
    }
}
