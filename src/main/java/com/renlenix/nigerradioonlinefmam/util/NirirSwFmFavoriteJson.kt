/*
 * Persists the favorite list as a JSON array in favorite.json under the app's files directory and
 * reads it back. Writing serializes the whole server-data object with Gson, re-parses it with
 * org.json and keeps only the "favorite" array. Reading turns that array back into
 * NirirSwFmPopular objects one element at a time.
 */
package com.renlenix.nigerradioonlinefmam.util

import android.content.Context

import com.google.gson.Gson
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmPopular
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmServerData

import java.io.File
import java.io.IOException
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class NirirSwFmFavoriteJson(var context: Context) {

    @Throws(IOException::class, JSONException::class)
    fun writeJsonObject(data: NirirSwFmServerData) {
        val outputFile =
            File(context.filesDir, "favorite.json")
        outputFile.parentFile.mkdirs()
        if (!outputFile.exists()) outputFile.createNewFile()
        val json = JSONObject(Gson().toJson(data))
        // Gson leaves out null fields by default, so a null favorite list makes this key absent
        // and getJSONArray throws JSONException.
        val favoriteJson = json.getJSONArray("favorite").toString()
        outputFile.writeText(favoriteJson)
    }

    fun readJsonObject(): List<NirirSwFmPopular>{
        val outputFile =
            File(context.filesDir, "favorite.json")
        outputFile.parentFile.mkdirs()
        // Creating an empty file first makes a first read return an empty list instead of failing
        // on a missing file.
        if (!outputFile.exists()) outputFile.createNewFile()
        val text = outputFile.readText()
        val data = ArrayList<NirirSwFmPopular>()
        if (text.isEmpty()) return data
        // Malformed file content throws JSONException here, and this method does not catch it.
        val array = JSONArray(text)
        for (i in 0 until array.length()) {
            data.add(Gson().fromJson(array.get(i).toString(), NirirSwFmPopular::class.java))
        }
        return data
    }

}
