/*
 * Top-level Gson model of the server response, bundling station lists, categories, update info and
 * ad configuration, with every field null when its key is absent.
 */
package com.renlenix.nigerradioonlinefmam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NirirSwFmServerData {
    @SerializedName("popular")
    @Expose
    var popular: List<NirirSwFmPopular>? = null

    @SerializedName("favorite")
    @Expose
    var favorite: List<NirirSwFmPopular>? = null

    @SerializedName("recent")
    @Expose
    var recent : List<NirirSwFmPopular>? = null

    @SerializedName("success")
    @Expose
    var success: String? = null

    @Expose
    @SerializedName("category")
    var category: List<NirirSwFmCategory> ?= null

    @SerializedName("updateapp")
    @Expose
    var updateapp: NirirSwFmUpdateapp? = null

    @SerializedName("addata")
    @Expose
    var addata: NirirSwFmAddata? = null

    companion object {
        /**
         * Global holder for the parsed response; reading it before assignment throws
         * UninitializedPropertyAccessException.
         */
        lateinit var singleton : NirirSwFmServerData
    }
}
