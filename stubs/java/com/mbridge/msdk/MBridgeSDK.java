// Stand-in for the Mintegral SDK, which no registry serves: it serves no ad; a load reports a failure.
package com.mbridge.msdk;

import android.content.Context;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {
    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void setConsentStatus(Context context, int status) {
    }

    public void setDoNotTrackStatus(boolean doNotTrack) {
    }

    /**
     * Never calls onInitFail, unlike Mintegral's init.
     */
    public void init(Map<String, String> configuration, Context context, SDKInitStatusListener listener) {
        listener.onInitSuccess();
    }
}
