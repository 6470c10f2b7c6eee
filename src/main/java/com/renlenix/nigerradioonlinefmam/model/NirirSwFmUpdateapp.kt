package com.renlenix.nigerradioonlinefmam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson model for the update dialog that the splash shows when addata.update is "yes".
 */
class NirirSwFmUpdateapp {
    /**
     * Each field stays null when the JSON lacks its key.
     */
    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("button")
    @Expose
    var button: String? = null

    @SerializedName("appBundle")
    @Expose
    var appBundle: String? = null
}
