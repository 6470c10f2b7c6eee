/*
 * Reacts to a StartApp ad's display events: on hide or failure to display it runs the activity's
 * close action and reloads a Google interstitial, while display and click events do nothing.
 */
package com.renlenix.nigerradioonlinefmam

import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener

class NirirSwFmPlayAdDisplayListener(private val activity: NirirSwFmMainActivity) : AdDisplayListener{
    override fun adHidden(ad: Ad?) {
        activity.performActionOnAdClose()
        activity.googleInterstitialAd_load()
    }

    override fun adDisplayed(ad: Ad?) {

    }

    override fun adClicked(ad: Ad?) {

    }

    override fun adNotDisplayed(ad: Ad?) {
        activity.googleInterstitialAd_load()
        activity.performActionOnAdClose()
    }
}
