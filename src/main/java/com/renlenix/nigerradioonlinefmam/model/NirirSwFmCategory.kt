package com.renlenix.nigerradioonlinefmam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NirirSwFmCategory {
    @SerializedName("cat_name")
    @Expose
    var catName: String? = null

    @SerializedName("list")
    @Expose
    var list: List<NirirSwFmCatList> ?= null

    @SerializedName("itemType")
    @Expose
    var itemType = 45
}
