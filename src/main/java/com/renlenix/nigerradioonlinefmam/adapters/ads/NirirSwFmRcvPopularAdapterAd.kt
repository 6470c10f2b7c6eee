/*
 * Displays NirirSwFmPopular entries as station cards mixed with native ad slots, choosing per
 * position from each entry's itemType. Before init hands the list to
 * NirirSwFmAdPlacer.placeAdPopList, it copies the list's contents into passableList. A tap on a
 * station card reports that copy to the listener, not the adapter's own list, together with the
 * title. Ad slots start one native ad request per position through
 * NirirSwFmNativeAdLoaderCombined, tracked in adsPosMap, while station cards get a white
 * background, black text, the station name and a thumbnail loaded with Glide.
 */
package com.renlenix.nigerradioonlinefmam.adapters.ads

import android.content.Context
import android.graphics.Color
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
import com.renlenix.nigerradioonlinefmam.adapters.ads.NirirSwFmItemType.TYPE_NORMAL
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmPopular
import com.renlenix.samoaradiofmmusic.util.NirirSwFmNativeAdLoaderCombined

class NirirSwFmRcvPopularAdapterAd (
    var title: String,
    var context: Context,
    private var sortPopList: ArrayList<NirirSwFmPopular>,
    private val rcvPopularHolderListenerAd: RcvPopularAdapterHolderListenerAd,
    private val layoutResId: Int = R.layout.nirirswrcv_radio_category_item
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Shallow copy of the list taken in init, passed to the click listener as the list that goes
     * with the tapped station.
     */
    private val passableList: ArrayList<NirirSwFmPopular> = arrayListOf()
   /**
    * Positions whose ad request has already started; each key and value is the same position.
    */
   private val adsPosMap = HashMap<Int, Int>()

    init {
        // Must come before placeAdPopList, so the copy holds the entries exactly as the
        // constructor received them, before that call runs on sortPopList.
        passableList.addAll(sortPopList)
        NirirSwFmAdPlacer.placeAdPopList(
            sortPopList,
            3
        )
    }
    interface RcvPopularAdapterHolderListenerAd {
        fun onRcvPopularAdapterHolderItemClickAd(
            popular: NirirSwFmPopular,
            list: ArrayList<NirirSwFmPopular>, title: String
        )
    }

    inner class RcvPopularAdapterHolderAd(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cateTitle: TextView = itemView.findViewById(R.id.cateTitle)
        var cateImage: ImageView = itemView.findViewById(R.id.cateImage)
        var card: CardView = itemView.findViewById(R.id.card)
        var parent: LinearLayout = itemView.findViewById(R.id.parent)
    }
    /**
     * The position indexes sortPopList directly, so valid positions run from 0 until
     * sortPopList.size, the same bound getItemCount reports.
     */
    override fun getItemViewType(position: Int): Int {
        return sortPopList[position].itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // view type TYPE_AD marks a native ad slot
        return if (viewType == TYPE_AD){
            val itemView: View = LayoutInflater.from(context).inflate(R.layout.nirirswrcv_native_ad, parent, false)
            NirirSwFmRcvAdHolder(itemView)
        } else{
            val itemView = LayoutInflater.from(context).inflate(layoutResId, parent, false)
            RcvPopularAdapterHolderAd(itemView)
        }
    }
    override fun getItemCount(): Int {
        return sortPopList.size
    }
    /**
     * Here the branch tests for TYPE_NORMAL, while onCreateViewHolder tests for TYPE_AD. Every
     * type other than TYPE_NORMAL goes to the ad branch.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // view type TYPE_NORMAL marks a regular station item
        if (getItemViewType(position) == TYPE_NORMAL){
            val viewHolder = holder as RcvPopularAdapterHolderAd
            // The colours are fixed for every station card and set again on each bind, together
            // with the name and image of the new model.
            viewHolder.card.setCardBackgroundColor(Color.WHITE)
            val model: NirirSwFmPopular = sortPopList[position]
            viewHolder.cateTitle.setTextColor(Color.BLACK)
            viewHolder.cateTitle.text = model.name
            Glide.with(this.context).load(model.thumb).into(viewHolder.cateImage)

            // The listener sits on the card here, whereas the favourites adapter attaches it to
            // the parent layout; the model is captured at bind time, and passableList is the same
            // list object for every card.
            viewHolder.card.setOnClickListener {
                rcvPopularHolderListenerAd.onRcvPopularAdapterHolderItemClickAd(
                    model,
                    passableList,
                    title
                )
            }
        }else{
            val nirirswAdViewHolder = holder as NirirSwFmRcvAdHolder
            // The first bind of a position requests an ad and records that position; a later bind
            // of the same position, for example 9 after scrolling away and back, finds the key and
            // requests nothing.
            if (!adsPosMap.containsKey(position)) {
                val inflater = LayoutInflater.from(context)
                NirirSwFmNativeAdLoaderCombined.build(
                    context,
                    inflater,
                    nirirswAdViewHolder.rlNativeAdContainer,
                    nirirswAdViewHolder.rlNativeAdContainer,
                    "\n-:: RcvPopularAdapterAd $position Req ::-\n"
                )
                adsPosMap[position] = position
            }
        }
    }
}
