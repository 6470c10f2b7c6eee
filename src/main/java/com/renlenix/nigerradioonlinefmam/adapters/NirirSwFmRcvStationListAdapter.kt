/*
 * Shows radio stations as cards in a RecyclerView, loading each name and thumbnail and passing
 * clicks to a listener. The item count and the bind step work together: when the list holds
 * exactly three stations, one position past the end is counted and bound as a highlighted card.
 * Its click hands the whole list and the section title to the listener.
 */
package com.renlenix.nigerradioonlinefmam.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.renlenix.nigerradioonlinefmam.R
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmCatList

import java.util.ArrayList

/**
 * The title is never shown on a card; it is passed back with every click so the listener knows
 * which section was tapped.
 */
class NirirSwFmRcvStationListAdapter(
    var title: String,
    var context: Context,
    private val sortPopList: ArrayList<NirirSwFmCatList>,
    private val catListHolderHolderListener: NirirSwFmCatListHolderHolderListener,
    private val layoutResId: Int = R.layout.nirirswrcv_radio_category_item
) : RecyclerView.Adapter<NirirSwFmRcvStationListAdapter.CatListHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatListHolder {
        val v: View = LayoutInflater.from(context).inflate(layoutResId, parent, false)
        return CatListHolder(v)
    }

    override fun getItemCount(): Int {
        // With exactly three stations an extra "more" card is appended
        if (sortPopList.size == 3) return sortPopList.size + 1
        return sortPopList.size
    }

    override fun onBindViewHolder(holder: CatListHolder, position: Int) {
        // With three stations, position 3 equals the list size and gets the more card; with any
        // other size no position reaches this branch.
        if (position == sortPopList.size) {
            holder.cateTitle.setTextColor(Color.WHITE)
            holder.card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.moreCardBackground))
            holder.card.setOnClickListener { catListHolderHolderListener.onCateListMoreItemClick(sortPopList, title) }
        } else {
            // Both branches set the card and text colours because holders are reused between the
            // more card and the station cards.
            holder.card.setCardBackgroundColor(Color.WHITE)
            val catList = sortPopList[position]

            holder.cateTitle.setTextColor(Color.BLACK)
            holder.cateTitle.text = catList.getName()

            // Glide loads the thumbnail asynchronously and places it into the card's image view
            // when it is ready.
            Glide.with(context).load(catList.getThumb()).into(holder.cateImage)

            holder.card.setOnClickListener {
                catListHolderHolderListener.onCatListItemClick(catList, sortPopList, title)
            }
        }
    }

    inner class CatListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cateTitle: TextView = itemView.findViewById(R.id.cateTitle)
        var cateImage: ImageView = itemView.findViewById(R.id.cateImage)
        var card: CardView = itemView.findViewById(R.id.card)
        var parent: LinearLayout = itemView.findViewById(R.id.parent)

    }

}
