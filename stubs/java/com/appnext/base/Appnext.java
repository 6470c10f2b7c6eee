// Stand-in for the Appnext SDK, which no registry serves: it serves no ad; a load reports an error.
package com.appnext.base;

import android.content.Context;

public final class Appnext {
    private Appnext() {
    }

    public static void init(Context context) {
    }
}
