/*
 * Lists entries for a search screen and narrows them by a text query through Android's Filterable
 * contract. The adapter keeps the unfiltered sortPopList and a separate itemsFiltered list that
 * backs the count and the bound rows. A Filter from getFilter computes matches in
 * performFiltering, then swaps them into itemsFiltered in publishResults, which redraws every row.
 * Clicks report the tapped entry along with the unfiltered list.
 */
package com.renlenix.nigerradioonlinefmam.adapters

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renlenix.nigerradioonlinefmam.R
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmPopular

class NirirSwFmRcvSearchAdapter(var context: Context,
                              var sortPopList: ArrayList<NirirSwFmPopular>,
                              private var popularHolderListener: PopularHolderListener,
                              private var layoutResId: Int = R.layout.nirirswrcv_radio_category_item
) :
        RecyclerView.Adapter<NirirSwFmRcvSearchAdapter.PopularHolder>(), Filterable {
    private var itemsFiltered: ArrayList<NirirSwFmPopular>

    init {
        // Filter.filter runs asynchronously, so itemsFiltered is first an empty list. It is
        // replaced by the full list only when the empty-query results are published; until then
        // the count is zero.
        filter.filter("")
        itemsFiltered = ArrayList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopularHolder {
        val view = LayoutInflater.from(context).inflate(layoutResId, parent, false)
        return PopularHolder(view)
    }

    override fun getItemCount(): Int {

        return itemsFiltered.size
    }

    override fun onBindViewHolder(holder: PopularHolder, position: Int) {
        // Background and text colors are reset on every bind because holders are recycled between
        // rows.
        holder.card.setCardBackgroundColor(Color.WHITE)
        val e = itemsFiltered[position]

        holder.cateTitle.setTextColor(Color.BLACK)
        holder.cateTitle.text = e.name
        Glide.with(context)
                .load(e.thumb)
                .into(holder.cateImage)
        holder.parent.setOnClickListener {
            // The listener receives the full sortPopList, not the filtered rows on screen.
            popularHolderListener.onPopulerItemClick(e, sortPopList)
        }
    }

    /**
     * Each call builds a new Filter. Its performFiltering runs on a worker thread and its
     * publishResults on the UI thread.
     */
    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val charString = constraint.toString()

                // An empty query returns sortPopList itself rather than a copy, so itemsFiltered
                // then shares that list. Otherwise, rows whose name contains the query, ignoring
                // case, are kept in order: "fm" keeps "Radio FM One" and drops "Talk Radio". A
                // null name throws at the !!.
                val list = if (charString.isEmpty()) {
                    sortPopList
                } else {
                    val filteredList = ArrayList<NirirSwFmPopular>()
                    for (row in sortPopList) {

                        // case-insensitive match on the name
                        if (row.name!!.contains(charString, true)) {
                            Log.e("Search", "Query " + charString + ": match :: " + row.name)
                            filteredList.add(row)

                        }
                    }

                    filteredList
                }
                val filterResults = FilterResults()
                filterResults.count = list.size
                filterResults.values = list
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                itemsFiltered = results!!.values!! as ArrayList<NirirSwFmPopular>
                notifyDataSetChanged()
            }
        }
    }

    inner class PopularHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cateTitle: TextView = itemView.findViewById(R.id.cateTitle)
        var cateImage: ImageView = itemView.findViewById(R.id.cateImage)
        var card: CardView = itemView.findViewById(R.id.card)
        var parent: LinearLayout = itemView.findViewById(R.id.parent)
    }

    interface PopularHolderListener {
        fun onPopularMoreItemClick(sortPopList: ArrayList<NirirSwFmPopular>)

        fun onPopulerItemClick(popular: NirirSwFmPopular, sortPopList: ArrayList<NirirSwFmPopular>)
    }
}
