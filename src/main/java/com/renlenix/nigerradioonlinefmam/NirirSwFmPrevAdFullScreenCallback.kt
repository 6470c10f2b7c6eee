package com.renlenix.nigerradioonlinefmam

import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Google interstitial callback for the previous action: after the ad closes, the pending action
 * runs and a fresh ad is loaded.
 */
class NirirSwFmPrevAdFullScreenCallback(private val activity: NirirSwFmMainActivity) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        Log.d("zzzz", "Ad was dismissed.")
        activity.performActionOnAdClose()
        activity.googleInterstitialAd_load()
    }

    /**
     * A failed show is handled as a dismissal, so the tap still takes effect and a fresh ad loads.
     */
    override fun onAdFailedToShowFullScreenContent(p0: AdError) {
        // Called when fullscreen content failed to show.
        Log.d("zzzz", "Ad failed to show.")
        activity.performActionOnAdClose()
        activity.googleInterstitialAd_load()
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
