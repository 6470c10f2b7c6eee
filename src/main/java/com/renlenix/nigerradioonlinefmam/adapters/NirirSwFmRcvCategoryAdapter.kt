/*
 * Binds a list of categories to cards, each showing a name and a drawable found from that name,
 * and may append one extra "more" card. getItemCount decides whether the extra cell exists, and
 * getItemViewType marks the position just past the data as type 1. onCreateViewHolder and
 * onBindViewHolder branch on that type to build and wire either a CatHolder or a
 * NirirSwFmRcvMoreHolder. Taps go to the CatHolderListener along with the adapter's title, so one
 * listener can serve several lists.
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

import com.renlenix.nigerradioonlinefmam.R
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmCategory
import com.renlenix.nigerradioonlinefmam.util.NirirSwFmRunTimeId

import java.util.ArrayList
import java.util.Locale

/**
 * showMore only has an effect when the list holds exactly three items. layoutResId sets the
 * category card layout, while the more card always uses its own fixed layout.
 */
class NirirSwFmRcvCategoryAdapter(private val showMore: Boolean = false,
                                 var title:String,
                                 var context: Context,
                                 var sortCateList:ArrayList<NirirSwFmCategory>,
                                 private val catHolderListener: CatHolderListener,
                                 @param:LayoutRes private val layoutResId: Int = R.layout.nirirswrcv_radio_category_item): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives taps; both calls pass this adapter's title along with the event.
     */
    interface CatHolderListener{
        fun onItemClick(cat:NirirSwFmCategory, title:String)
        fun onMoreClick(title: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // getItemViewType returns type 1 only for the position after the last category.
        if (viewType == 1){
            val view = LayoutInflater.from(context).inflate(R.layout.nirirswcv_more_item, parent, false)
            return NirirSwFmRcvMoreHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(layoutResId, parent, false)
            return CatHolder(view)
        }
    }

    override fun getItemCount(): Int {
        // One extra cell for the "more" card
        if (sortCateList.size == 3 && showMore){
            return sortCateList.size + 1
        }
        return sortCateList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 1){
            val holders = holder as NirirSwFmRcvMoreHolder
            holders.card.setOnClickListener {
                catHolderListener.onMoreClick(title)
            }
        } else {
            val holders = holder as CatHolder
            // This branch runs only for positions below sortCateList.size, so the index is in
            // range.
            val cat = sortCateList[position]
            holders.cateTitle.text = cat.catName
            // The drawable name is the category name with spaces removed and lowercased, so "Hip
            // Hop" becomes "hiphop". catName must be non-null, or the !! throws.
            holders.cateImage.setImageResource(NirirSwFmRunTimeId.getResId(cat.catName!!.replace(" ", "").lowercase(Locale.ROOT), R.drawable::class.java))
            holders.card.setOnClickListener {
                catHolderListener.onItemClick(cat, title)
            }
        }
    }

    inner class CatHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var cateTitle:TextView = itemView.findViewById(R.id.cateTitle)
        var cateImage:ImageView = itemView.findViewById(R.id.cateImage)
        var card:CardView = itemView.findViewById(R.id.card)
        var parent:LinearLayout = itemView.findViewById(R.id.parent)
    }

    override fun getItemViewType(position: Int): Int {
        // This index exists only when getItemCount added the extra cell, so it marks the more
        // card.
        if(position == sortCateList.size) {
            return 1
        }
        return 0
    }

}
