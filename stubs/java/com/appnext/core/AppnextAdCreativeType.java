// Stand-in for the Appnext SDK, which no registry serves: it serves no ad; a load reports an error.
package com.appnext.core;

public enum AppnextAdCreativeType {
    STATIC, VIDEO
}
