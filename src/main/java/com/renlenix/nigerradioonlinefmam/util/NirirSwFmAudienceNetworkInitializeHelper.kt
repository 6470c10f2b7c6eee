/*
 * Starts the Audience Network SDK with its debugger turned on and logs the SDK's init result
 * message through this listener.
 */
package com.renlenix.nigerradioonlinefmam.util

import android.content.Context
import android.util.Log

import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds

class NirirSwFmAudienceNetworkInitializeHelper : AudienceNetworkAds.InitListener {
    override fun onInitialized(result: AudienceNetworkAds.InitResult) {
        // Logged at error level whether initialization succeeded or failed.
        Log.e("FBAudienceNetwork", result.message)
    }

    companion object {
        fun initialize(context: Context) {
            // Skipping an already-initialized SDK keeps repeated calls from redoing setup.
            if (!AudienceNetworkAds.isInitialized(context)) {
                AdSettings.turnOnSDKDebugger(context)
                AudienceNetworkAds.buildInitSettings(context)
                    .withInitListener(NirirSwFmAudienceNetworkInitializeHelper())
                    .initialize()
            }
        }
    }
}
