/*
 * Inserts ad placeholder entries into grid lists in place, with one function per model type and
 * the same rule for each. After the first six rows of the given span count one ad slot is
 * inserted, and the same slot object is also appended at the end when the list is long enough.
 */
package com.renlenix.nigerradioonlinefmam.adapters.ads

import com.renlenix.nigerradioonlinefmam.adapters.ads.NirirSwFmItemType.TYPE_AD
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmCatList
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmCategory
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmPopular

import java.util.ArrayList

object NirirSwFmAdPlacer {
    private const val bottomAd = 6
    private const val firstAd = 6

    fun placeAdCateList(list: ArrayList<NirirSwFmCatList>, spanCount: Int) {
        val adSlot = NirirSwFmCatList()
        adSlot.setItemType(TYPE_AD)
        // Example with spanCount 3: 40 entries exceed 18, so the slot goes in at index 18, making
        // 41; 41 exceeds 36, so the slot is also appended, giving 42. With 20 entries only the
        // first slot is added.
        if (list.size > spanCount * firstAd) {
            list.add(spanCount * firstAd, adSlot)
            if (list.size > spanCount * bottomAd + spanCount * firstAd) {
                list.add(adSlot)
            }
        }
    }

    fun placeAdPopList(list: ArrayList<NirirSwFmPopular>, spanCount: Int) {
        val adSlot = NirirSwFmPopular()
        adSlot.setItemType(TYPE_AD)
        if (list.size > spanCount * firstAd) {
            list.add(spanCount * firstAd, adSlot)
            if (list.size > spanCount * bottomAd + spanCount * firstAd) {
                list.add(adSlot)
            }
        }
    }

    fun placeAdCategory(sortCateList: ArrayList<NirirSwFmCategory>, spanCount: Int) {
        val adSlot = NirirSwFmCategory()
        adSlot.itemType = TYPE_AD
        if (sortCateList.size > spanCount * firstAd) {
            sortCateList.add(spanCount * firstAd, adSlot)
            if (sortCateList.size > spanCount * bottomAd + spanCount * firstAd) {
                sortCateList.add(adSlot)
            }
        }
    }
}
