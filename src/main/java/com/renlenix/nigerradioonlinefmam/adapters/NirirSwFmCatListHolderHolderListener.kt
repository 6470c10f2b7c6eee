/*
 * Callback contract for category-list rows: one call for a tapped item with its list and title,
 * one for the more action.
 */
package com.renlenix.nigerradioonlinefmam.adapters

import com.renlenix.nigerradioonlinefmam.model.NirirSwFmCatList

interface NirirSwFmCatListHolderHolderListener {
    fun onCatListItemClick(popular: NirirSwFmCatList, list: List<NirirSwFmCatList>, title: String)
    fun onCateListMoreItemClick(list: List<NirirSwFmCatList>, title: String)
}
