package com.renlenix.nigerradioonlinefmam.adapters.ads

import com.renlenix.nigerradioonlinefmam.adapters.ads.NirirSwFmItemType.TYPE_AD
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmCatList
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmCategory
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmPopular

import java.util.ArrayList

/**
 * Inserts at most two ad placeholders into a list: one after six rows of spanCount items and one
 * at the end after six further rows.
 */
object NirirSwFmAdPlacer {
    private const val bottomAd = 6
    private const val firstAd = 6

    fun placeAdCateList(list: ArrayList<NirirSwFmCatList>, spanCount: Int) {
        val adversitedColor = NirirSwFmCatList()
        adversitedColor.setItemType(TYPE_AD)
        // With spanCount 3 the first ad needs more than 18 items and goes in at index 18, so the
        // rows above it stay full.
        if (list.size > spanCount * firstAd) {
            list.add(spanCount * firstAd, adversitedColor)
            // Counted after the first insert: with spanCount 3 the trailing ad needs more than 36
            // items including that first ad.
            if (list.size > spanCount * bottomAd + spanCount * firstAd) {
                // Both inserts use the same instance, so the list holds one object twice.
                list.add(adversitedColor)
            }
        }
    }

    fun placeAdPopList(list: ArrayList<NirirSwFmPopular>, spanCount: Int) {
        val adversitedColor = NirirSwFmPopular()
        adversitedColor.setItemType(TYPE_AD)
        if (list.size > spanCount * firstAd) {
            list.add(spanCount * firstAd, adversitedColor)
            if (list.size > spanCount * bottomAd + spanCount * firstAd) {
                list.add(adversitedColor)
            }
        }
    }

    fun placeAdCategory(sortCateList: ArrayList<NirirSwFmCategory>, spanCount: Int) {
        val adversitedColor = NirirSwFmCategory()
        adversitedColor.itemType = TYPE_AD
        if (sortCateList.size > spanCount * firstAd) {
            sortCateList.add(spanCount * firstAd, adversitedColor)
            if (sortCateList.size > spanCount * bottomAd + spanCount * firstAd) {
                sortCateList.add(adversitedColor)
            }
        }
    }
}
