// Stand-in for the Mintegral SDK, which no registry serves: it serves no ad; a load reports a failure.
package com.mbridge.msdk.out;

public enum MBMultiStateEnum {
    positive, negative
}
