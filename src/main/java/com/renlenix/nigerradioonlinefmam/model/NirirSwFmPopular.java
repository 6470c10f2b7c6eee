package com.renlenix.nigerradioonlinefmam.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a station. itemType is 45 for a station and 44 for an ad slot (NirirSwFmAdPlacer).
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
    private int itemType = 45;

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
