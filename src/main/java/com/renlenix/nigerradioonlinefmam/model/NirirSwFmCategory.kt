/*
 * Gson model for one category: its name, its item list, and an itemType that stays TYPE_NORMAL
 * when the JSON omits it.
 */
package com.renlenix.nigerradioonlinefmam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.renlenix.nigerradioonlinefmam.adapters.ads.NirirSwFmItemType.TYPE_NORMAL

class NirirSwFmCategory {
    @SerializedName("cat_name")
    @Expose
    var catName: String? = null

    @SerializedName("list")
    @Expose
    var list: List<NirirSwFmCatList> ?= null

    @SerializedName("itemType")
    @Expose
    var itemType = TYPE_NORMAL
}
