/*
 * Holds the ad configuration that Gson fills from the "addata" object of the server response. Each
 * @SerializedName key maps onto a mutable, nullable String property, and keys missing from the
 * JSON leave their property null, so every field needs a null check before use.
 */
package com.renlenix.nigerradioonlinefmam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NirirSwFmAddata {
    /**
     * The JSON key, not the property name, drives parsing, so changing the annotation string
     * breaks mapping while renaming the property does not.
     */
    @SerializedName("ad_native")
    @Expose
    var googleAdMobNativeId: String? = null

    @SerializedName("update")
    @Expose
    var update: String? = null

    @SerializedName("ad_full")
    @Expose
    var googleAdMobInterstitialId: String? = null

    @SerializedName("fb_full")
    @Expose
    var fbAudienceNetInterstitialId: String? = null

    @SerializedName("fb_native")
    @Expose
    var fbAudienceNetNativeId: String? = null

    @SerializedName("startapp")
    @Expose
    var startAppAppId: String? = null

    @SerializedName("qureka")
    @Expose
    var qurekaUrl: String? = null

    //    AppNext
    @SerializedName("appnext_full")
    @Expose
    var appnextInterstitialId: String? = null

    @SerializedName("appnext_native")
    @Expose
    var appnextNetNativeId: String? = null

    /**
     * These Mintegral keys mix capitalisation and must match the server JSON exactly, because Gson
     * matches keys case-sensitively.
     */
    @SerializedName("UnitID_MInterstitial")
    @Expose
    var MintegralInterstitial_unitId: String? = null

    @Expose
    @SerializedName("placementId_MNative")
    var mintegralNative_pId: String? = null

    @Expose
    @SerializedName("MAppId")
    var mintegralAppId: String? = null

    @SerializedName("placementId_MInterstitial")
    @Expose
    var MintegralInterstitial_pId: String? = null

    @SerializedName("UnitID_MNative")
    @Expose
    var mintegralNative_unitId: String? = null

    @Expose
    @SerializedName("MAppKey")
    var mintegralAppKey: String? = null
}
