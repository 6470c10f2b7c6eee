/*
 * Shows the category screen: after the view is created, it waits 3000 ms on the main thread, then
 * copies the server's category list into a grid adapter and sets span sizes for it. A back button
 * and a second image button are wired at once, with no wait. onDestroyView clears the handler,
 * which holds only that delayed task, so the task never runs without a view.
 */
package com.renlenix.nigerradioonlinefmam.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.renlenix.nigerradioonlinefmam.R
import com.renlenix.nigerradioonlinefmam.adapters.ads.NirirSwFmItemType.TYPE_AD
import com.renlenix.nigerradioonlinefmam.adapters.ads.NirirSwFmRcvCategoryAdapterAd
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmCategory
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmServerData
import com.renlenix.nigerradioonlinefmam.util.NirirSwFmCustomSpanSizeLookup
import com.renlenix.nigerradioonlinefmam.util.NirirSwFmRedirectToChrome

class NirirSwFmCategoryFragment : Fragment() {

    /**
     * Bound to the main looper so the posted block can touch views directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var rcvCatContainer: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.nirirswfragment_category, container, false)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rcvCatContainer = view.findViewById(R.id.rcvCatContainer)
        // Keeps up to 100 off-screen rows ready for reuse without rebinding them.
        rcvCatContainer.setItemViewCacheSize(100)

        // The list is built after a 3000 ms delay on the main looper; onDestroyView cancels it.
        handler.postDelayed({
            val sortPopList = ArrayList<NirirSwFmCategory>()
            // category must be non-null when the delay ends, or the !! throws.
            sortPopList.addAll(NirirSwFmServerData.singleton.category!!)

            // The hosting activity must implement RcvCategoryAdapterAdListener, or this cast
            // throws ClassCastException.
            val rcvCatAdAdapter = NirirSwFmRcvCategoryAdapterAd(false, "Category", requireActivity(), sortPopList, requireActivity() as NirirSwFmRcvCategoryAdapterAd.RcvCategoryAdapterAdListener, R.layout.nirirswrcv_sub_radio_category_item)
            rcvCatContainer.adapter = rcvCatAdAdapter

            // Sets up span sizes after the adapter is attached, with TYPE_AD as the ad view type
            // and 3 columns.
            NirirSwFmCustomSpanSizeLookup.built(rcvCatContainer, requireContext(), TYPE_AD, 3)
        }, 3000)

        view.findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            requireActivity().onBackPressed()
        }
        view.findViewById<ImageView>(R.id.ivQureka).setOnClickListener {
            // Opens the URL held in addata through the custom tab helper; addata must be non-null
            // when the button is tapped.
            NirirSwFmRedirectToChrome().openChromeCustomTabUrl(requireContext(), NirirSwFmServerData.singleton.addata!!.qurekaUrl, requireContext().packageManager)
        }
    }

    // The delayed work needs this view and the activity, so what is still pending goes with the
    // view.
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
    }
}
