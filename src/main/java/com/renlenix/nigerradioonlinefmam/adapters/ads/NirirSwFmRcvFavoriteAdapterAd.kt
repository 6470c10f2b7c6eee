/*
 * Shows a list of NirirSwFmPopular entries in a RecyclerView, mixing station rows and native ad
 * slots according to each entry's itemType. At construction the list is passed to
 * NirirSwFmAdPlacer.placeAdPopList. After that, every position's view type is read from the list,
 * so onCreateViewHolder and onBindViewHolder both pick the ad holder or the station holder from
 * the same itemType value. Ad slots request a native ad through NirirSwFmNativeAdLoaderCombined at
 * most once per position, and a tap on a station row goes to the supplied listener together with
 * the adapter's title.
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

import com.bumptech.glide.Glide
import com.renlenix.nigerradioonlinefmam.R
import com.renlenix.nigerradioonlinefmam.adapters.NirirSwFmRcvAdHolder
import com.renlenix.nigerradioonlinefmam.adapters.ads.NirirSwFmItemType.TYPE_AD
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmPopular
import com.renlenix.samoaradiofmmusic.util.NirirSwFmNativeAdLoaderCombined

class NirirSwFmRcvFavoriteAdapterAd (
    var title: String,
    var context: Context,
    var sortCateList: ArrayList<NirirSwFmPopular>,
    private val rcvFavoriteHolderListenerAd: RcvFavoriteHolderListenerAd,
    private val layoutResId: Int = R.layout.nirirswrcv_radio_category_item
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Used as a set of positions that have already had an ad requested; the key and the value are
     * both the position.
     */
    private val adsPosMap = HashMap<Int, Int>()
    init {
        // Runs once, before the RecyclerView asks for any item, so getItemCount and
        // getItemViewType see the list as this call leaves it.
        NirirSwFmAdPlacer.placeAdPopList(
            sortCateList,
            3
        )
    }
    interface RcvFavoriteHolderListenerAd {
        fun onFavoriteItemClickAd(forYou: NirirSwFmPopular, title: String)
    }

    inner class RcvFavoriteHolderAd(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cateTitle: TextView = itemView.findViewById(R.id.cateTitle)
        var cateImage: ImageView = itemView.findViewById(R.id.cateImage)
        var card: CardView = itemView.findViewById(R.id.card)
        var parent: LinearLayout = itemView.findViewById(R.id.parent)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // view type TYPE_AD marks a native ad slot
        return if (viewType == TYPE_AD){
            val itemView: View = LayoutInflater.from(context).inflate(R.layout.nirirswrcv_native_ad, parent, false)
            NirirSwFmRcvAdHolder(itemView)
        }else{
            val itemView = LayoutInflater.from(context).inflate(layoutResId, parent, false)
            RcvFavoriteHolderAd(itemView)
        }
    }

    override fun getItemCount(): Int {
        return sortCateList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This check must agree with onCreateViewHolder, so the cast below only ever sees holders
        // built for TYPE_AD.
        if (getItemViewType(position) == TYPE_AD){
            val nirirswAdViewHolder = holder as NirirSwFmRcvAdHolder
            // Only the first bind of a position starts a load; binding position 6 again after
            // scrolling back finds key 6 and requests nothing.
            if (!adsPosMap.containsKey(position)) {
                val inflater = LayoutInflater.from(context)
                NirirSwFmNativeAdLoaderCombined.build(
                    context,
                    inflater,
                    nirirswAdViewHolder.rlNativeAdContainer,
                    nirirswAdViewHolder.rlNativeAdContainer,
                    "\n-:: RcvFavoriteAdapterAd $position Req ::-\n"
                )
                adsPosMap[position] = position
            }
        }else {
            val viewHolder = holder as RcvFavoriteHolderAd
            // Any type other than TYPE_AD is treated as a station entry and read from the same list
            // index.
            val model: NirirSwFmPopular = sortCateList[position]
            viewHolder.cateTitle.text = model.name
            Glide.with(this.context).load(model.thumb).into(viewHolder.cateImage)
            // The bound model is captured now, while title is read from the adapter when the tap
            // happens, so a later change to title shows up in clicks on rows already bound.
            viewHolder.parent.setOnClickListener { rcvFavoriteHolderListenerAd.onFavoriteItemClickAd(model, title) }
        }
    }

    /**
     * The adapter position is used directly as the list index, so valid positions run from 0 until
     * sortCateList.size, matching getItemCount.
     */
    override fun getItemViewType(position: Int): Int {
        return sortCateList[position].itemType
    }
}
