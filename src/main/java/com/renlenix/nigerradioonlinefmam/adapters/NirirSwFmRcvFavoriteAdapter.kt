/*
 * Binds favorite stations to cards that show a name and a thumbnail loaded by Glide from the
 * model's thumb. It appends a "more" card when three are shown and the shared favorites list holds
 * more than three. Cell count and view type follow one scheme: the position equal to
 * sortCateList.size is type 1 and gets a NirirSwFmRcvMoreHolder, and every other position gets a
 * ForYouHolder. Taps go to the ForYouHolderListener with the adapter's title.
 */
package com.renlenix.nigerradioonlinefmam.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.renlenix.nigerradioonlinefmam.R
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmPopular
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmServerData

import java.util.ArrayList

class NirirSwFmRcvFavoriteAdapter(var title: String,
                                 var context: Context,
                                 var sortCateList:ArrayList<NirirSwFmPopular>,
                                 private val forYouHolderListener: ForYouHolderListener,
                                 @param:LayoutRes private val layoutResId: Int = R.layout.nirirswrcv_radio_category_item): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both callbacks carry the adapter's title; the item callback also receives the tapped
     * station.
     */
    interface ForYouHolderListener{
        fun onForYouMoreItemClick(title: String)
        fun onFavoriteItemClick(forYou:NirirSwFmPopular, title: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1){
            val view = LayoutInflater.from(context).inflate(R.layout.nirirswcv_more_item, parent, false)
            return NirirSwFmRcvMoreHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(layoutResId, parent, false)
            return ForYouHolder(view)
        }
    }

    override fun getItemCount(): Int {
        // One extra cell for the "more" card when more favorites exist
        if (sortCateList.size == 3 && NirirSwFmServerData.singleton.favorite!!.size > 3){
            return sortCateList.size + 1
        }
        return sortCateList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 1){
            val holders = holder as NirirSwFmRcvMoreHolder
            holders.card.setOnClickListener {
                forYouHolderListener.onForYouMoreItemClick(title)
            }
        } else {
            val holders = holder as ForYouHolder
            // Only positions below sortCateList.size reach this branch, so the index is in range.
            val model = sortCateList[position]
            holders.cateTitle.text = model.name
            // Glide loads the thumbnail asynchronously, and calling into on a recycled view
            // replaces any earlier request for that view.
            Glide.with(context).load(model.thumb).into(holders.cateImage)
            // Item taps are caught on the parent layout, while the more card takes taps on its
            // card view.
            holders.parent.setOnClickListener {
                forYouHolderListener.onFavoriteItemClick(model, title)
            }
        }
    }

    inner class ForYouHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var cateTitle:TextView = itemView.findViewById(R.id.cateTitle)
        var cateImage:ImageView = itemView.findViewById(R.id.cateImage)
        var card:CardView = itemView.findViewById(R.id.card)
        var parent: LinearLayout = itemView.findViewById(R.id.parent)
    }

    override fun getItemViewType(position: Int): Int {
        // Only the extra cell added by getItemCount sits at this index.
        if(position == sortCateList.size) {
            return 1
        }
        return 0
    }

}
