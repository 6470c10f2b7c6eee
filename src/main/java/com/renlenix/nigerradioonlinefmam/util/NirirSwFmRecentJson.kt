/*
 * Persists the recent list to recent.json in the files directory and reads it back. The write path
 * matches the favorites store: serialize the whole server data, keep only the "recent" array, and
 * write it as text. Reading creates the file if needed and returns an empty list for an empty
 * file.
 */
package com.renlenix.nigerradioonlinefmam.util

import android.content.Context

import com.google.gson.Gson
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmPopular
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmServerData

import java.io.File
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class NirirSwFmRecentJson(var context: Context) {

     fun writeJsonObject(data: NirirSwFmServerData) {
        val outputFile =
            File(context.filesDir, "recent.json")
        outputFile.parentFile.mkdirs()
        if (!outputFile.exists()) outputFile.createNewFile()
        val json = JSONObject(Gson().toJson(data))
        // Gson drops null fields, so a null recent list leaves this key absent and getJSONArray
        // throws JSONException.
        val recentJson = json.getJSONArray("recent").toString()
        outputFile.writeText(recentJson)
    }

    fun readJsonObject(): List<NirirSwFmPopular>{
        val outputFile =
            File(context.filesDir, "recent.json")
        outputFile.parentFile.mkdirs()
        if (!outputFile.exists()) outputFile.createNewFile()
        val text = outputFile.readText()
        val data = ArrayList<NirirSwFmPopular>()
        // The freshly created empty file yields an empty list rather than a parse error.
        if (text.isEmpty()) return data
        val array = JSONArray(text)
        var count = 0
        // Reads at most 27 entries
        for (i in 0 until array.length()
        ) {
            // The count rises before the check, so the loop breaks right after the 27th add. With
            // 40 entries, indices 0 to 26 are kept; with 10 entries, all are kept.
            count++
            data.add(Gson().fromJson(array.get(i).toString(), NirirSwFmPopular::class.java))
            if (count > 26) break
        }
        return data
    }

}
