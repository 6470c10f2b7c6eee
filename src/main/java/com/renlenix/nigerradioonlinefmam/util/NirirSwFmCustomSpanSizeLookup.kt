/*
 * Installs a vertical GridLayoutManager on a RecyclerView so that one chosen view type fills a
 * whole row while the rest share columns.
 */
package com.renlenix.nigerradioonlinefmam.util

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class NirirSwFmCustomSpanSizeLookup {
    companion object {
        // Items of the given view type take the whole row, all others a single span
        fun built(recyclerView: RecyclerView, context: Context, adType: Int, spanCount: Int) {
            val layoutManager = GridLayoutManager(context, spanCount, LinearLayoutManager.VERTICAL, false)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The adapter is queried lazily at layout time, so it may be set after built()
                    // but must exist before the first layout, or the !! throws. With spanCount 2,
                    // an item of adType takes both columns and the next item starts a new row.
                    return when(recyclerView.adapter!!.getItemViewType(position)) {
                        adType -> spanCount
                        else -> 1
                    }
                }
            }
            recyclerView.layoutManager = layoutManager
        }
    }
}
