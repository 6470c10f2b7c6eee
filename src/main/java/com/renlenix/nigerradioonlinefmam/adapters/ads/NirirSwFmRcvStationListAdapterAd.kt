/*
 * Feeds a RecyclerView of category items where each item's itemType decides whether its row is a
 * station card or a native ad slot. The constructor copies the incoming list into passableList
 * before handing sortPopList to NirirSwFmAdPlacer. From then on, sortPopList alone drives the
 * count, the view types and the binding. Station rows send taps to the listener along with that
 * earlier copy and the title. Ad rows ask NirirSwFmNativeAdLoaderCombined for an ad at most once
 * per adapter position.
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
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmCatList
import com.renlenix.samoaradiofmmusic.util.NirirSwFmNativeAdLoaderCombined

/**
 * layoutResId lets callers swap the station row layout, but that layout must still contain
 * cateTitle, cateImage, card and parent, because the holder looks up all four.
 */
class NirirSwFmRcvStationListAdapterAd(var title: String, var context: Context, private val sortPopList: ArrayList<NirirSwFmCatList>,
                                       private val rcvStationListHolderListenerAd: RcvStationListHolderListenerAd,
                                       private val layoutResId: Int = R.layout.nirirswrcv_radio_category_item) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Holds the positions for which an ad load has already been started; only the keys are read.
     */
    private val adsPositionContainer: HashMap<Int, Int> = hashMapOf()

    interface RcvStationListHolderListenerAd { fun onCatListItemClickAd(popular: NirirSwFmCatList, list: List<NirirSwFmCatList>, title: String)}
    /**
     * Filled before the init block hands sortPopList to the ad placer, so it is a separate list
     * whose contents are not changed by that call or by later edits to sortPopList.
     */
    private var passableList = ArrayList<NirirSwFmCatList>()

    init {
        passableList.addAll(sortPopList)
        NirirSwFmAdPlacer.placeAdCateList(sortPopList,3)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type TYPE_AD marks a native ad slot
        if (viewType == TYPE_AD) {
            val view = LayoutInflater.from(context).inflate(R.layout.nirirswrcv_native_ad, parent, false)
            return NirirSwFmRcvAdHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(layoutResId, parent, false)
            return RcvStationListHolderAd(view)
        }
    }
    /**
     * Counts sortPopList as it stands after the ad placer has run, so any ad slots it holds are
     * counted along with the stations.
     */
    override fun getItemCount(): Int = sortPopList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Item type TYPE_NORMAL is a station row; every other type is bound as an ad holder and
        // cast accordingly.
        if (getItemViewType(position) == TYPE_NORMAL) {
            val rcvStationListHolderAd = holder as RcvStationListHolderAd
            rcvStationListHolderAd.card.setCardBackgroundColor(Color.WHITE)
            // position indexes sortPopList directly, the same list that getItemCount and
            // getItemViewType read, so the three stay in step.
            val user = sortPopList[position]

            rcvStationListHolderAd.cateTitle.setTextColor(Color.BLACK)
            rcvStationListHolderAd.cateTitle.text = user.name

            // Glide loads the thumb asynchronously into the row's image view, using the adapter's
            // context.
            Glide.with(context).load(user.thumb).into(rcvStationListHolderAd.cateImage)

            // The listener receives passableList rather than sortPopList, so it gets the list as
            // it stood before the ad placer ran.
            rcvStationListHolderAd.card.setOnClickListener { rcvStationListHolderListenerAd.onCatListItemClickAd(user, passableList, title) }
        } else {
            val adHolder = holder as NirirSwFmRcvAdHolder
            // A second bind at the same position, such as after scrolling away and back, skips the
            // request, so each position starts at most one load for the adapter's lifetime.
            if (!adsPositionContainer.containsKey(position)) {
                NirirSwFmNativeAdLoaderCombined.build(context, LayoutInflater.from(context), adHolder.rlNativeAdContainer, adHolder.rlNativeAdContainer, "\n-:: RcvStationListAdapterAd $position Req ::-\n")

                adsPositionContainer[position] = position
            }
        }
    }

    /**
     * The view type comes from each item's itemType, so items must carry TYPE_AD for ads or
     * TYPE_NORMAL for stations.
     */
    override fun getItemViewType(position: Int) = sortPopList[position].itemType


    inner class RcvStationListHolderAd(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cateTitle: TextView = itemView.findViewById(R.id.cateTitle)
        var cateImage: ImageView = itemView.findViewById(R.id.cateImage)
        var card: CardView = itemView.findViewById(R.id.card)
        var parent: LinearLayout = itemView.findViewById(R.id.parent)
    }
}
