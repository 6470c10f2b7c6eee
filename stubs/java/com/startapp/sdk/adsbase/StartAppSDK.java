// Stand-in for the StartApp SDK, which no registry serves: it serves no ad; a load or show reports a failure.
package com.startapp.sdk.adsbase;

import android.content.Context;

public final class StartAppSDK {
    private StartAppSDK() {
    }

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
