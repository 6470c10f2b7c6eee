// Stand-in for Google Mobile Ads, which no registry serves whole: it serves no ad; a load reports no fill.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public static final int NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
