package com.renlenix.nigerradioonlinefmam

import com.appnext.core.AppnextAdCreativeType
import com.appnext.core.callbacks.OnAdLoaded

/**
 * Appnext load callback; nothing reacts to a finished load.
 */
class NirirSwFmAdLoadedListener : OnAdLoaded {
    override fun adLoaded(adId: String?, adType: AppnextAdCreativeType?) {
        //Starts when the ad has loaded
    }
}
