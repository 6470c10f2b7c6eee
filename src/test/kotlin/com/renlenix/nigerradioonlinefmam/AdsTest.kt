/*
 * Checks where ad rows fall in a category's station list. The test serves a station file with two
 * generated categories, opens each from the category grid and reads the row titles, where "ad"
 * marks an ad row.
 */
package com.renlenix.nigerradioonlinefmam

import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmCategoryFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmRadioStationListFragment
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File

class AdsTest : AppTest() {
    /** The station list with two large categories: 19 stations and 40 stations. */
    private fun serveLargeCategories() {
        val data = JSONObject(File("stubs/server/stations.json").readText())
        val categories = JSONArray()
        for ((name, size) in listOf("Nineteen" to 19, "Forty" to 40)) {
            // Each station gets a made-up id, name and stream url; the escaped dollar keeps
            // ${BASE} as literal text in the JSON.
            val list = JSONArray((1..size).map { JSONObject(mapOf("id" to "$name$it", "name" to "$name $it", "url" to "\${BASE}/stream/n$it.wav", "thumb" to "t")) })
            categories.put(JSONObject(mapOf("cat_name" to name, "list" to list)))
        }
        data.put("category", categories)
        File("target/stations-large.json").writeText(data.toString())
        // Host restarts the server because this data file differs from the one it serves.
        Host.startStationServer("target/stations-large.json")
    }

    @Test
    fun adRowsComeAfterSixRowsOfThreeAndAtTheEndOfLongLists() {
        serveLargeCategories()
        val main = openMain()
        main.tap(R.id.ivCategory)
        Host.idleFor(3000)
        val grid = main.fragment<NirirSwFmCategoryFragment>().list(R.id.rcvCatContainer)
        val stations = main.fragment<NirirSwFmRadioStationListFragment>()
        tapItem(grid, 1)
        val forty = titles(stations.list(R.id.rcvListContainer))
        // 40 stations plus two ads: one at index 18 after six rows of three, and one at index 41
        // at the end.
        assertEquals(42, forty.size)
        assertEquals(listOf(18, 41), forty.indices.filter { forty[it] == "ad" })
        stations.tap(R.id.ivBack)
        tapItem(grid, 0)
        Host.idleFor(500)
        val nineteen = titles(stations.list(R.id.rcvListContainer))
        assertEquals(20, nineteen.size)
        assertEquals(listOf(18), nineteen.indices.filter { nineteen[it] == "ad" })
    }
}
