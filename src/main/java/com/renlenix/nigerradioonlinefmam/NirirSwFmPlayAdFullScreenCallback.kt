package com.renlenix.nigerradioonlinefmam

import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Google interstitial callback for play, reloading before running the pending action.
 */
class NirirSwFmPlayAdFullScreenCallback(
    private val activity: NirirSwFmMainActivity
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        Log.d("zzzz", "Ad was dismissed.")
        // Load is requested before the action here, the reverse of the next and previous
        // callbacks.
        activity.googleInterstitialAd_load()
        activity.performActionOnAdClose()
    }

    /**
     * A failed show is handled as a dismissal, so the tap still takes effect and a fresh ad loads.
     */
    override fun onAdFailedToShowFullScreenContent(p0: AdError) {
        // Called when fullscreen content failed to show.
        Log.d("zzzz", "Ad failed to show.")
        activity.googleInterstitialAd_load()
        activity.performActionOnAdClose()
    }

    override fun onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        // Make sure to set your reference to null so you don't
        // show it a second time.
        Log.d("zzzz", "Ad showed fullscreen content.")
        // Clearing the reference stops one loaded interstitial from being shown twice.
        activity.googleInterstitialAd = null
    }
}
