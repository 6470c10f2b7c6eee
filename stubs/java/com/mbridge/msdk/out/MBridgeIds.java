// Stand-in for the Mintegral SDK, which no registry serves: it serves no ad; a load reports a failure.
package com.mbridge.msdk.out;

public class MBridgeIds {
    private final String placementId;
    private final String unitId;

    public MBridgeIds(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    @Override
    public String toString() {
        return "MBridgeIds{placementId=" + placementId + ", unitId=" + unitId + "}";
    }
}
