/*
 * Gson fills each field from its serialized key. Apart from itemType the class has only getters,
 * and the setItemType setter lets code turn a parsed station into another kind of row.
 */
package com.renlenix.nigerradioonlinefmam.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renlenix.nigerradioonlinefmam.adapters.ads.NirirSwFmItemType;

/**
 * Gson model of a station. itemType is TYPE_NORMAL for a station and TYPE_AD for an ad slot
 * (NirirSwFmAdPlacer).
 */
public class NirirSwFmPopular {
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("thumb")
    @Expose
    private String thumb;

    @SerializedName("itemType")
    @Expose
    private int itemType = NirirSwFmItemType.TYPE_NORMAL;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getThumb() {
        return thumb;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
