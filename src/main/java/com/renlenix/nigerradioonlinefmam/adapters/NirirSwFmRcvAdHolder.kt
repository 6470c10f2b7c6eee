/*
 * View holder for native ad rows that keeps the layout with id nativeAdContainer, so binding code
 * can fill it without repeated lookups.
 */
package com.renlenix.nigerradioonlinefmam.adapters

import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.renlenix.nigerradioonlinefmam.R

class NirirSwFmRcvAdHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var rlNativeAdContainer: RelativeLayout = itemView.findViewById(R.id.nativeAdContainer)
}
