/*
 * Reacts to a StartApp ad's display events: when the ad is hidden or fails to display, it runs the
 * activity's close action and then loads a Google interstitial; display and click events do
 * nothing.
 */
package com.renlenix.nigerradioonlinefmam

import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener

class NirirSwFmNextAdDisplayListener(private val activity: NirirSwFmMainActivity) : AdDisplayListener{
    override fun adHidden(ad: Ad?) {
        activity.performActionOnAdClose()
        activity.googleInterstitialAd_load()
    }

    override fun adDisplayed(ad: Ad?) {

    }

    override fun adClicked(ad: Ad?) {

    }

    override fun adNotDisplayed(ad: Ad?) {
        activity.performActionOnAdClose()
        activity.googleInterstitialAd_load()
    }
}
