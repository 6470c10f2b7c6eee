// Stand-in for the StartApp SDK, which no registry serves: it serves no ad; a load or show reports a failure.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

public class StartAppAd extends Ad {
    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    /**
     * Never shows, unlike StartApp's.
     */
    public boolean showAd(AdDisplayListener listener) {
        setErrorMessage("No ad loaded");
        new Handler(Looper.getMainLooper()).post(() -> listener.adNotDisplayed(this));
        return false;
    }
}
