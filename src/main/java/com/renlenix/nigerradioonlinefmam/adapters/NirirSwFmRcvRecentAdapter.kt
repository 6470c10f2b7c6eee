/*
 * Shows recent entries in a RecyclerView and adds a trailing "more" cell when the visible list is
 * a preview of a longer one. getItemCount decides on the extra slot, and getItemViewType returns 1
 * for the position right after the list. onCreateViewHolder inflates the more layout for that
 * slot, and onBindViewHolder routes clicks to RecentHolderListener. The shared NirirSwFmServerData
 * recent list must be non-null whenever the count is read.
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
class NirirSwFmRcvRecentAdapter(
    var title: String,
    var context: Context,
    var sortCateList: ArrayList<NirirSwFmPopular>,
    private var recentHolderListener: RecentHolderListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == 1) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.nirirswcv_more_item, parent, false)
            return NirirSwFmRcvMoreHolder(view)
        }


        val view = LayoutInflater.from(context).inflate(R.layout.nirirswrcv_radio_category_item, parent, false)
        return RecentHolder(view)
    }

    override fun getItemCount(): Int {
        // There is no showMore switch here. With 3 shown entries and 4 or more recent entries in
        // the shared list, the count is 4; any other case returns the visible size, for example 3
        // when the shared list also holds only 3.
        if (sortCateList.size == 3 && NirirSwFmServerData.singleton.recent!!.size > 3) {
            return sortCateList.size + 1
        }
        return sortCateList.size
    }

    override fun getItemViewType(position: Int): Int {
        if (position == sortCateList.size) {
            return 1
        }

        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == sortCateList.size) {
            val h = holder as NirirSwFmRcvMoreHolder
            h.card.setOnClickListener {
                // Only the title is passed from this cell; no list reaches the listener.
                recentHolderListener.onRecentMoreItemClick(title)
            }
        } else {

            val holder = holder as RecentHolder
            val e = sortCateList[position]
            holder.cateTitle.text = e.name
            Glide.with(context)
                .load(e.thumb)
                .into(holder.cateImage)
            holder.parent.setOnClickListener {
                // Each bound row captures its own entry, so a recycled view gets a new listener
                // with the current item.
                recentHolderListener.onRecentItemClick(e, title)
            }
        }
    }

    inner class RecentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cateTitle: TextView = itemView.findViewById(R.id.cateTitle)
        var cateImage: ImageView = itemView.findViewById(R.id.cateImage)
        var card: CardView = itemView.findViewById(R.id.card)
        var parent: LinearLayout = itemView.findViewById(R.id.parent)
    }

    interface RecentHolderListener {
        fun onRecentItemClick(recentItem: NirirSwFmPopular, title: String)

        fun onRecentMoreItemClick(title: String)
    }
}
