/*
 * Shows a titled list of stations in a RecyclerView that callers refill. onViewCreated binds the
 * views, hands the list to the shared span setup and wires the back and Qureka buttons. Each
 * update method then sets the title and installs a new adapter. The views are lateinit, so updates
 * must run only after onViewCreated; an earlier call throws UninitializedPropertyAccessException.
 * The host activity is cast to the adapter's listener interface, so a host that does not implement
 * it fails with ClassCastException.
 */
package com.renlenix.nigerradioonlinefmam.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.renlenix.nigerradioonlinefmam.R
import com.renlenix.nigerradioonlinefmam.adapters.ads.NirirSwFmItemType.TYPE_AD
import com.renlenix.nigerradioonlinefmam.adapters.ads.NirirSwFmRcvPopularAdapterAd
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmCatList
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmPopular
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmServerData
import com.renlenix.nigerradioonlinefmam.util.NirirSwFmCustomSpanSizeLookup
import com.renlenix.nigerradioonlinefmam.util.NirirSwFmRedirectToChrome

class NirirSwFmPlayerListFragment : Fragment() {
    
    lateinit var tvTitle: TextView
    private lateinit  var rcvListContainer: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.nirirswfragment_player_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvTitle = view.findViewById(R.id.tvTitle)
        rcvListContainer = view.findViewById(R.id.rcvListContainer)
        NirirSwFmCustomSpanSizeLookup.built(rcvListContainer, requireContext(), TYPE_AD ,3)
        // Keeps up to 100 off-screen item views cached, so scrolling back to them skips rebinding.
        rcvListContainer. setItemViewCacheSize(100)

        view.findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            requireActivity().onBackPressed()
        }

        view.findViewById<ImageView>(R.id.ivQureka).setOnClickListener {
            // addata is forced with !!, so a tap while the server data holds no ad data throws
            // NullPointerException.
            NirirSwFmRedirectToChrome().openChromeCustomTabUrl(requireContext(),
                        NirirSwFmServerData.singleton.addata!!.qurekaUrl, requireContext().packageManager)
        }
    }

    fun updateFromPopular(popList: List<NirirSwFmPopular>, title:String) {
        tvTitle.text = title
        val newList = ArrayList<NirirSwFmPopular>()
        // Gives the adapter its own copy of the caller's list; every call builds a fresh adapter
        // instead of updating the old one.
        newList.addAll( popList)
        val adapter = NirirSwFmRcvPopularAdapterAd(title, requireActivity(), newList,requireActivity() as NirirSwFmRcvPopularAdapterAd.RcvPopularAdapterHolderListenerAd, R.layout.nirirswrcv_favorite_item)
        rcvListContainer.adapter = adapter
    }

    fun updateFromCateList(popList: List<NirirSwFmCatList>, title:String) {
        tvTitle.text = title
        val newList = ArrayList<NirirSwFmPopular>()

        // convert each category entry into a popular item through a JSON round trip
        for ( item in popList){
            // Gson copies only fields whose JSON names match in both classes; NirirSwFmPopular
            // fields with no counterpart are left unset.
            newList.add( Gson().fromJson(Gson().toJson(item), NirirSwFmPopular::class.java))
        }

        val adapter =NirirSwFmRcvPopularAdapterAd(title, requireActivity(), newList,requireActivity() as NirirSwFmRcvPopularAdapterAd.RcvPopularAdapterHolderListenerAd, R.layout.nirirswrcv_favorite_item)
        rcvListContainer.adapter = adapter
    }
}
