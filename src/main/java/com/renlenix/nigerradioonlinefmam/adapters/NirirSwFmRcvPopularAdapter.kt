/*
 * Feeds a RecyclerView with a short list of popular entries, optionally followed by one extra
 * "more" cell. getItemCount decides whether that cell exists, and getItemViewType marks it as type
 * 1 by its position just past the list. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder sends clicks to the PopularHolderListener. Both click paths read the full
 * popular list from the shared NirirSwFmServerData singleton, so that list must be set before the
 * adapter is counted or bound.
 */
package com.renlenix.nigerradioonlinefmam.adapters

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
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmPopular
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmServerData

@Suppress("NAME_SHADOWING")
class NirirSwFmRcvPopularAdapter(
    var title: String,
    var context: Context,
    private var sortPopList: ArrayList<NirirSwFmPopular>,
    private var popularHolderListener: PopularHolderListener,
    private var layoutResId: Int = R.layout.nirirswrcv_radio_category_item,
    private var showMore: Boolean = true
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Type 1 comes only from getItemViewType, for the slot after the last entry; every other
        // slot uses the layoutResId given to the constructor.
        if (viewType == 1) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.nirirswcv_more_item, parent, false)
            return NirirSwFmRcvMoreHolder(view)
        }

        val view = LayoutInflater.from(context).inflate(layoutResId, parent, false)
        return PopularHolder(view)
    }

    override fun getItemCount(): Int {
        // The extra cell appears only for a trimmed preview. With 3 shown entries, 10 in the
        // shared list and showMore true, the count is 4. With 2 shown entries, or with showMore
        // false, the count is just the list size. The !! throws if the shared popular list is
        // null.
        if (sortPopList.size == 3 && NirirSwFmServerData.singleton.popular!!.size > 3 &&
            showMore
        ) {
            return sortPopList.size + 1
        }

        return sortPopList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == sortPopList.size) {
            val h = holder as NirirSwFmRcvMoreHolder
            h.card.setOnClickListener {
                // The more cell passes on the whole shared list, not the trimmed sortPopList,
                // together with this adapter's title.
                popularHolderListener.onPopularMoreItemClick(
                    NirirSwFmServerData.singleton.popular!! as ArrayList<NirirSwFmPopular>,
                    title
                )
            }
        } else {
            // Redeclaring holder with its cast type is why the class suppresses NAME_SHADOWING.
            val holder = holder as PopularHolder
            val e = sortPopList[position]
            holder.cateTitle.text = e.name
            Glide.with(context)
                .load(e.thumb)
                .into(holder.cateImage)
            holder.parent.setOnClickListener {
                // Each bound row captures its own entry, so a recycled view gets a fresh listener
                // for the item it now shows.
                popularHolderListener.onPopulerItemClick(
                    e,
                    NirirSwFmServerData.singleton.popular!! as ArrayList<NirirSwFmPopular>,
                    title
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (position == sortPopList.size) {
            return 1
        }

        return 0
    }

    inner class PopularHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cateTitle: TextView = itemView.findViewById(R.id.cateTitle)
        var cateImage: ImageView = itemView.findViewById(R.id.cateImage)
        var card: CardView = itemView.findViewById(R.id.card)
        var parent: LinearLayout = itemView.findViewById(R.id.parent)
    }

    interface PopularHolderListener {
        fun onPopularMoreItemClick(sortPopList: ArrayList<NirirSwFmPopular>, title: String)

        fun onPopulerItemClick(
            popular: NirirSwFmPopular,
            sortPopList: ArrayList<NirirSwFmPopular>,
            title: String
        )
    }
}
