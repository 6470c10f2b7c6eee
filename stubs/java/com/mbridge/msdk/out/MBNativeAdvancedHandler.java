// Stand-in for the Mintegral SDK, which no registry serves: it serves no ad; a load reports a failure.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;

public class MBNativeAdvancedHandler {
    private final MBridgeIds ids;
    private final ViewGroup adViewGroup;
    private NativeAdvancedAdListener listener;

    public MBNativeAdvancedHandler(Activity activity, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
        adViewGroup = new FrameLayout(activity);
    }

    public void setNativeViewSize(int width, int height) {
    }

    public void setCloseButtonState(MBMultiStateEnum state) {
    }

    public void setPlayMuteState(int state) {
    }

    public void autoLoopPlay(int mode) {
    }

    public void setViewElementStyle(JSONObject style) {
    }

    public ViewGroup getAdViewGroup() {
        return adViewGroup;
    }

    public void setAdListener(NativeAdvancedAdListener listener) {
        this.listener = listener;
    }

    /**
     * In this stub, every load reports failure on the main thread, unlike the real Mintegral
     * handler, which requests an ad and may report success.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onLoadFailed(ids, "no ads available");
        });
    }
}
