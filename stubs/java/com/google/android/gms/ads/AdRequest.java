// Stand-in for Google Mobile Ads, which no registry serves whole: it serves no ad; a load reports no fill.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
