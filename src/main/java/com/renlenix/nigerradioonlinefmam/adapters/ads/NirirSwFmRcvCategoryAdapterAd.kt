/*
 * Shows radio categories in a RecyclerView grid mixed with native ad slots. On construction the ad
 * placer changes the category list in place, so positions and the item count include the ad
 * entries, and each entry's itemType picks its view type. Category cards get a name, an icon found
 * by a resource name built from the category name, and a click that reports the category with the
 * section title. Ad cards start a native ad load the first time their position is bound.
 */
package com.renlenix.nigerradioonlinefmam.adapters.ads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.renlenix.nigerradioonlinefmam.R
import com.renlenix.nigerradioonlinefmam.adapters.NirirSwFmRcvAdHolder
import com.renlenix.nigerradioonlinefmam.adapters.ads.NirirSwFmItemType.TYPE_AD
import com.renlenix.nigerradioonlinefmam.adapters.ads.NirirSwFmItemType.TYPE_NORMAL
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmCategory
import com.renlenix.nigerradioonlinefmam.util.NirirSwFmRunTimeId
import com.renlenix.samoaradiofmmusic.util.NirirSwFmNativeAdLoaderCombined

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class NirirSwFmRcvCategoryAdapterAd(
    var showMore: Boolean = false,
    var title: String,
    var context: Context,
    var sortCateList: ArrayList<NirirSwFmCategory>,
    private val rcvCategoryAdapterAdListener: RcvCategoryAdapterAdListener,
    private val layoutResId: Int = R.layout.nirirswrcv_radio_category_item
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Positions whose native ad has already been requested
    private val adsPositionContainer = HashMap<Int, Int>()

    init {
        // Runs once with a span of 3, so the first ad lands at index 18 when the list has more
        // than 18 entries; the caller's list gains these entries too.
        NirirSwFmAdPlacer.placeAdCategory(sortCateList, 3)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_AD) {
            val v: View = LayoutInflater.from(context)
                .inflate(R.layout.nirirswrcv_native_ad, parent, false)
            NirirSwFmRcvAdHolder(v)
        } else {
            val v: View = LayoutInflater.from(context)
                .inflate(layoutResId, parent, false)
            CatHolderAd(v)
        }
    }

    override fun getItemCount(): Int {
        return sortCateList.size
    }

    /**
     * Returns the model's own itemType, so every entry must carry TYPE_AD or TYPE_NORMAL.
     */
    override fun getItemViewType(position: Int): Int {
        return sortCateList[position].itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any type other than TYPE_NORMAL is bound as an ad holder.
        if (getItemViewType(position) == TYPE_NORMAL) {
            val catHolderAd = holder as CatHolderAd
            val category: NirirSwFmCategory = sortCateList[position]

            val cateTitle = holder.cateTitle

            cateTitle.text = category.catName
            // The icon name is the category name with spaces removed and lower-cased, so "Top
            // Hits" becomes "tophits" and is looked up among the drawables; a null catName throws
            // here.
            catHolderAd.cateImage.setImageResource(
                NirirSwFmRunTimeId.getResId(
                    category.catName!!.replace(" ".toRegex(), "").lowercase(
                        Locale.ROOT
                    ), R.drawable::class.java
                )
            )

            catHolderAd.card.setOnClickListener {
                rcvCategoryAdapterAdListener.onItemClickAd(
                    category,
                    title
                )
            }
        } else {
            val adHolder = holder as NirirSwFmRcvAdHolder
            // Keyed by adapter position, so an ad is requested only once per position, even when
            // that slot scrolls out and back in.
            if (!adsPositionContainer.containsKey(position)) {
                NirirSwFmNativeAdLoaderCombined.build(
                    context,
                    LayoutInflater.from(context),
                    adHolder.rlNativeAdContainer,
                    adHolder.rlNativeAdContainer,
                    "\n-:: RcvCatAdapter $position Req ::-\n"
                )
                adsPositionContainer[position] = position
            }
        }
    }

    inner class CatHolderAd(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cateTitle: TextView = itemView.findViewById(R.id.cateTitle)
        var cateImage: ImageView = itemView.findViewById(R.id.cateImage)
        var card: CardView = itemView.findViewById(R.id.card)
        var parent:LinearLayout = itemView.findViewById(R.id.parent)
    }

    fun interface RcvCategoryAdapterAdListener {
        fun onItemClickAd(cat: NirirSwFmCategory, title: String)
    }
}
