/*
 * Shows the favorites screen: 3000 ms after the view is created, initFavoriteData copies the
 * server's favorite list into an adapter, gives the grid its span sizes and toggles an empty-state
 * view. The handler holds only that delayed task and is cleared in onDestroyView, so
 * initFavoriteData is not run from the delay once the view is gone. The back button and second
 * image button work straight away.
 */
package com.renlenix.nigerradioonlinefmam.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.renlenix.nigerradioonlinefmam.R
import com.renlenix.nigerradioonlinefmam.adapters.ads.NirirSwFmItemType.TYPE_AD
import com.renlenix.nigerradioonlinefmam.adapters.ads.NirirSwFmRcvFavoriteAdapterAd
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmPopular
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmServerData
import com.renlenix.nigerradioonlinefmam.util.NirirSwFmCustomSpanSizeLookup
import com.renlenix.nigerradioonlinefmam.util.NirirSwFmRedirectToChrome

class NirirSwFmFavoriteFragment : Fragment() {

    private val handler = Handler(Looper.getMainLooper())
    private lateinit var rcvForYouContainer: RecyclerView
    /**
     * Assigned only inside initFavoriteData, so reading it before the delay fires would throw.
     */
    private lateinit var rcvFavoriteAdapterAd: NirirSwFmRcvFavoriteAdapterAd
    /**
     * Empty-state view, shown only when the adapter reports no items.
     */
    private lateinit var zeroItem: FrameLayout


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.nirirswfragment_for_you, container, false)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rcvForYouContainer = view.findViewById(R.id.rcvForYouContainer)
        rcvForYouContainer.setItemViewCacheSize(100)
        zeroItem = view.findViewById(R.id.zeroItem)

        // Filled in after 3000 ms, unless onDestroyView has cancelled it.
        handler.postDelayed({
            initFavoriteData()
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


    /**
     * Each call builds a fresh adapter from the current favorite list and replaces the old one, so
     * calling it again reloads the screen. It needs an attached activity that implements
     * RcvFavoriteHolderListenerAd, a non-null favorite list and the views found in onViewCreated.
     */
    fun initFavoriteData() {
        val rcvForYourList = ArrayList<NirirSwFmPopular>()
        rcvForYourList.addAll(NirirSwFmServerData.singleton.favorite!!)

        rcvFavoriteAdapterAd = NirirSwFmRcvFavoriteAdapterAd("Favorite", requireActivity(), rcvForYourList, requireActivity() as NirirSwFmRcvFavoriteAdapterAd.RcvFavoriteHolderListenerAd, R.layout.nirirswrcv_favorite_item)
        rcvForYouContainer.adapter = rcvFavoriteAdapterAd

        // Span sizes use TYPE_AD as the ad view type and 3 columns, as in the category screen.
        NirirSwFmCustomSpanSizeLookup.built(rcvForYouContainer, requireActivity(), TYPE_AD, 3)

        // Decided from the adapter's own count rather than the source list: 0 makes zeroItem
        // VISIBLE, and any other count, such as 5, sets it to GONE.
        if (rcvFavoriteAdapterAd.itemCount == 0) {
            zeroItem.visibility = View.VISIBLE
        } else {
            zeroItem.visibility = View.GONE
        }
    }
}
