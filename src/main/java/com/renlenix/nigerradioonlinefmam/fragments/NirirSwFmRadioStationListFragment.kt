/*
 * Shows a titled RecyclerView of stations that callers fill from a category, a popular list or a
 * list of category entries. onViewCreated binds the views, sets the item cache and span setup, and
 * wires the back and Qureka buttons. Each update method then sets the title and installs a new
 * adapter over a copy of its input. Updates must follow onViewCreated because the views are
 * lateinit. The host activity must implement the listener interface each adapter is cast to.
 */
package com.renlenix.nigerradioonlinefmam.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.renlenix.nigerradioonlinefmam.R
import com.renlenix.nigerradioonlinefmam.adapters.ads.NirirSwFmItemType.TYPE_AD
import com.renlenix.nigerradioonlinefmam.adapters.ads.NirirSwFmRcvPopularAdapterAd
import com.renlenix.nigerradioonlinefmam.adapters.ads.NirirSwFmRcvStationListAdapterAd
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmCatList
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmCategory
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmPopular
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmServerData
import com.renlenix.nigerradioonlinefmam.util.NirirSwFmCustomSpanSizeLookup
import com.renlenix.nigerradioonlinefmam.util.NirirSwFmRedirectToChrome

class NirirSwFmRadioStationListFragment : Fragment()  {
    
    lateinit var tvTitle: TextView
    private lateinit var rcvListContainer: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.nirirswfragment_radio_station_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvTitle = view.findViewById(R.id.tvTitle)
        rcvListContainer = view.findViewById(R.id.rcvListContainer)
        rcvListContainer. setItemViewCacheSize(100)
        NirirSwFmCustomSpanSizeLookup.built(rcvListContainer, requireContext(), TYPE_AD ,3)

        view.findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            requireActivity().onBackPressed()
        }

        view.findViewById<ImageView>(R.id.ivQureka).setOnClickListener {
            // The !! on addata throws NullPointerException if no ad data has been loaded when the
            // button is tapped.
            NirirSwFmRedirectToChrome().openChromeCustomTabUrl(requireContext(), NirirSwFmServerData.singleton.addata!!.qurekaUrl,
                requireContext().packageManager)
        }
    }

    fun updateFromCategory(cat: NirirSwFmCategory) {
        // A null catName throws here before anything changes. A null list throws on the next line,
        // after the title has already been replaced.
        tvTitle.text = cat.catName!!
        val newList = ArrayList<NirirSwFmCatList>()
        newList.addAll(cat.list!!)

        // This path keeps the NirirSwFmCatList entries as they are and uses the station-list
        // adapter, with no conversion to NirirSwFmPopular.
        val adapter = NirirSwFmRcvStationListAdapterAd(cat.catName.toString(),requireActivity(), newList, requireActivity() as NirirSwFmRcvStationListAdapterAd.RcvStationListHolderListenerAd, R.layout.nirirswrcv_favorite_item)
        rcvListContainer.adapter = adapter
    }

    fun updateFromPopular(popList: List<NirirSwFmPopular>, title:String) {
        tvTitle.text = title
        val newList = ArrayList<NirirSwFmPopular>()
        newList.addAll( popList)
        val adapter = NirirSwFmRcvPopularAdapterAd(title, requireActivity(), newList,requireActivity() as NirirSwFmRcvPopularAdapterAd.RcvPopularAdapterHolderListenerAd, R.layout.nirirswrcv_favorite_item)
        rcvListContainer.adapter = adapter
    }

    fun updateFromCateList(popList: List<NirirSwFmCatList>, title:String) {
        tvTitle.text = title
        val newList = ArrayList<NirirSwFmPopular>()

        // convert each category entry into a popular item through a JSON round trip
        for ( item in popList){
            // The JSON round trip copies fields by matching name; target fields with no match stay
            // unset.
            newList.add( Gson().fromJson(Gson().toJson(item), NirirSwFmPopular::class.java))
        }

        val adapter =NirirSwFmRcvPopularAdapterAd(title, requireActivity(), newList,requireActivity() as NirirSwFmRcvPopularAdapterAd.RcvPopularAdapterHolderListenerAd, R.layout.nirirswrcv_favorite_item)
        rcvListContainer.adapter = adapter

        // Only this path replaces the layout manager, with a plain 3-column grid whose default
        // span lookup gives every item one column. Later calls to the other update methods do not
        // reset it, so the grid stays in place.
        val mLayoutManager = GridLayoutManager(requireActivity(), 3)
        rcvListContainer.layoutManager = mLayoutManager
    }
}
