/*
 * View holder for the "more" card that keeps its CardView, so both adapters can attach their
 * more-click handler to it.
 */
package com.renlenix.nigerradioonlinefmam.adapters

import android.view.View

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.renlenix.nigerradioonlinefmam.R

class NirirSwFmRcvMoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var card: CardView = itemView.findViewById(R.id.card)
}
