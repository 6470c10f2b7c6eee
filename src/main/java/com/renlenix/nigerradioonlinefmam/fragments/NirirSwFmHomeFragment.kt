/*
 * Fills a home screen of four horizontal rows (categories, popular, favorites, recent) from lists
 * held by NirirSwFmServerData.singleton, and shows a native ad below them. onViewCreated binds the
 * views and checks for a network through the hosting NirirSwFmMainActivity. If there is one, it
 * posts the row setup on a main-thread Handler to run after 4 seconds. It posts the ad load at 5
 * seconds in every case. Each init method copies at most three items from its list into a new
 * adapter and hides its row when the list is empty. The host activity must implement all four
 * adapter listener interfaces, and refreshData rebuilds only the favorite and recent rows.
 */
package com.renlenix.nigerradioonlinefmam.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renlenix.nigerradioonlinefmam.NirirSwFmMainActivity
import com.renlenix.nigerradioonlinefmam.NirirSwFmSearchActivity
import com.renlenix.nigerradioonlinefmam.R
import com.renlenix.nigerradioonlinefmam.adapters.NirirSwFmRcvCategoryAdapter
import com.renlenix.nigerradioonlinefmam.adapters.NirirSwFmRcvFavoriteAdapter
import com.renlenix.nigerradioonlinefmam.adapters.NirirSwFmRcvPopularAdapter
import com.renlenix.nigerradioonlinefmam.adapters.NirirSwFmRcvRecentAdapter
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmCategory
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmPopular
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmServerData
import com.renlenix.samoaradiofmmusic.util.NirirSwFmNativeAdLoaderCombined

class NirirSwFmHomeFragment : Fragment() {

    /**
     * Bound to the main looper, so both delayed blocks run on the UI thread and may touch views.
     * This one Handler holds every pending post, which lets onDestroyView drop them all with one
     * call.
     */
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var nativeAdContainer: RelativeLayout
    private lateinit var llCatContainer: LinearLayout
    private lateinit var rcvCatContainer: RecyclerView
    private lateinit var llPopularContainer: LinearLayout
    private lateinit var rcvPopularContainer: RecyclerView
    private lateinit var llForYouContainer: LinearLayout
    private lateinit var rcvForYouContainer: RecyclerView
    private lateinit var llRecentContainer: LinearLayout
    private lateinit var rcvRecentContainer: RecyclerView
    /**
     * Replaced with a new adapter each time initFavoriteContainer finds a non-empty favorite list,
     * including on every refreshData call.
     */
    private lateinit var rcvFavoriteAdapter: NirirSwFmRcvFavoriteAdapter
    private lateinit var rcvRecentAdapter: NirirSwFmRcvRecentAdapter
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.nirirswfragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views are looked up once here and kept in lateinit fields; the init methods and
        // refreshData read them, so none of those may run before this point.
        llCatContainer = view.findViewById(R.id.llCatContainer)
        rcvCatContainer = view.findViewById(R.id.rcvCatContainer)

        llPopularContainer = view.findViewById(R.id.llPopularContainer)
        rcvPopularContainer = view.findViewById(R.id.rcvPopularContainer)

        llForYouContainer = view.findViewById(R.id.llForYouContainer)
        rcvForYouContainer = view.findViewById(R.id.rcvForYouContainer)

        llRecentContainer = view.findViewById(R.id.llRecentContainer)
        rcvRecentContainer = view.findViewById(R.id.rcvRecentContainer)

        nativeAdContainer = view.findViewById(R.id.nativeAdContainer)

        // The host must be NirirSwFmMainActivity. Any other activity makes the cast throw, and a
        // null activity makes the !! throw, before any row or ad work is posted.
        val isNetworkAvailable =
            (activity as NirirSwFmMainActivity?)?.isNetworkAvailable()!!
        // Without a network nothing is posted for the rows, so the progress container stays
        // visible and no row gets an adapter.
        if (isNetworkAvailable) {
            // The rows fill after 4 seconds, not at once; onDestroyView cancels the callback.
            handler.postDelayed({
                // The progress overlay is hidden in the same block that fills the rows, so it
                // disappears just as the content arrives.
                view.findViewById<FrameLayout>(R.id.progressContainer).visibility = View.GONE
                initCateContainer()
                initPopularContainer()
                initFavoriteContainer()
                initRecentContainer()
            }, 4000)
        }

        view.findViewById<ImageView>(R.id.ivSearch).setOnClickListener {
            // The search screen is started from the activity, not the fragment, so its result with
            // request code REQ_SEARCH_ACTIVITY goes to the activity's onActivityResult.
            requireActivity().startActivityForResult(
                Intent(requireActivity(), NirirSwFmSearchActivity::class.java),
                NirirSwFmMainActivity.REQ_SEARCH_ACTIVITY
            )
        }

        // Posted whether or not a network exists, and at 5000 ms against the rows' 4000 ms, so
        // with a network the ad loads after the rows are filled. The container is looked up again
        // here and passed for both view parameters.
        handler.postDelayed({
            NirirSwFmNativeAdLoaderCombined
                .build(
                    requireContext(),
                    LayoutInflater.from(requireContext()),
                    view.findViewById(R.id.nativeAdContainer),
                    view.findViewById(R.id.nativeAdContainer),
                    "\n-:: Setting Fragment ::-\n"
                )
        }, 5000)
    }

    // The delayed work needs this view and the activity, so what is still pending goes with the
    // view.
    override fun onDestroyView() {
        super.onDestroyView()
        // Passing null removes every callback and message on this handler, covering both the
        // 4-second row block and the 5-second ad block.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Picks at most three categories. With more than three, only indices 0 to 2 are copied; with
     * one to three, all are copied; with none, the whole row is hidden. For example, 7 categories
     * give 3 cards, 2 give 2, and 0 give none. The !! makes a null category list throw, and the
     * copy into a new ArrayList gives the adapter its own list rather than the singleton's.
     */
    private fun initCateContainer() {
        val cateHomeList = ArrayList<NirirSwFmCategory>()
        if (NirirSwFmServerData.singleton.category!!.size > 3) {
            cateHomeList.add(NirirSwFmServerData.singleton.category!![0])
            cateHomeList.add(NirirSwFmServerData.singleton.category!![1])
            cateHomeList.add(NirirSwFmServerData.singleton.category!![2])

            // The activity is cast to the adapter's listener, so taps on a card go to the
            // activity. A host that does not implement CatHolderListener throws ClassCastException
            // here.
            rcvCatContainer.adapter = NirirSwFmRcvCategoryAdapter(
                true,
                "Category",
                requireActivity(),
                cateHomeList,
                requireActivity() as NirirSwFmRcvCategoryAdapter.CatHolderListener)
            // Horizontal and not reversed, so the cards scroll sideways in list order.
            rcvCatContainer.layoutManager =
                LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        } else {
            // Only reached with three or fewer items. Exactly three also lands here and shows all
            // three, the same result as the first branch.
            if (NirirSwFmServerData.singleton.category!!.isEmpty()) {
                llCatContainer.visibility = View.GONE
            } else {
                cateHomeList.addAll(NirirSwFmServerData.singleton.category!!)
                rcvCatContainer.adapter = NirirSwFmRcvCategoryAdapter(
                    true,
                    "Category",
                    requireActivity(),
                    cateHomeList,
                    requireActivity() as NirirSwFmRcvCategoryAdapter.CatHolderListener
                )

                rcvCatContainer.layoutManager =
                    LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
            }
        }
    }

    /**
     * Same rule as the categories: more than three popular entries give the first three, one to
     * three give all, and none hides llPopularContainer. The host must implement
     * PopularHolderListener.
     */
    private fun initPopularContainer() {
        val popularList = ArrayList<NirirSwFmPopular>()
        if (NirirSwFmServerData.singleton.popular!!.size > 3) {
            popularList.add(NirirSwFmServerData.singleton.popular!![0])
            popularList.add(NirirSwFmServerData.singleton.popular!![1])
            popularList.add(NirirSwFmServerData.singleton.popular!![2])

            rcvPopularContainer.adapter = NirirSwFmRcvPopularAdapter(
                "Popular",
                requireActivity(),
                popularList,
                requireActivity() as NirirSwFmRcvPopularAdapter.PopularHolderListener
            )
            rcvPopularContainer.layoutManager =
                LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        } else {
            if (NirirSwFmServerData.singleton.popular!!.isEmpty()) {
                llPopularContainer.visibility = View.GONE
            } else {
                popularList.addAll(NirirSwFmServerData.singleton.popular!!)

                rcvPopularContainer.adapter = NirirSwFmRcvPopularAdapter(
                    "Popular",
                    requireActivity(),
                    popularList,
                    requireActivity() as NirirSwFmRcvPopularAdapter.PopularHolderListener
                )
                rcvPopularContainer.layoutManager =
                    LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
            }
        }
    }

    /**
     * Sets the row visible before deciding. If refreshData runs after the list was empty and it
     * now has items, the row reappears; an empty list hides it again.
     */
    private fun initFavoriteContainer() {
        val favoriteList = ArrayList<NirirSwFmPopular>()
        llForYouContainer.visibility = View.VISIBLE
        // Example: 5 favorites give the first 3 in a new adapter stored in rcvFavoriteAdapter; 2
        // favorites give both.
        if (NirirSwFmServerData.singleton.favorite!!.size > 3) {
            favoriteList.add(NirirSwFmServerData.singleton.favorite!![0])
            favoriteList.add(NirirSwFmServerData.singleton.favorite!![1])
            favoriteList.add(NirirSwFmServerData.singleton.favorite!![2])
            rcvFavoriteAdapter = NirirSwFmRcvFavoriteAdapter(
                "Favorite",
                requireActivity(),
                favoriteList,
                requireActivity() as NirirSwFmRcvFavoriteAdapter.ForYouHolderListener
            )
            rcvForYouContainer.adapter = rcvFavoriteAdapter
            rcvForYouContainer.layoutManager =
                LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        } else {
            if (NirirSwFmServerData.singleton.favorite!!.isEmpty()) {
                llForYouContainer.visibility = View.GONE
            } else {
                favoriteList.addAll(NirirSwFmServerData.singleton.favorite!!)
                rcvFavoriteAdapter = NirirSwFmRcvFavoriteAdapter(
                    "Favorite",
                    requireActivity(),
                    favoriteList,
                    requireActivity() as NirirSwFmRcvFavoriteAdapter.ForYouHolderListener
                )
                rcvForYouContainer.adapter = rcvFavoriteAdapter
                rcvForYouContainer.layoutManager =
                    LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
            }
        }
    }

    /**
     * Mirrors initFavoriteContainer for the recent list, including making the row visible first.
     * Only the more-than-three branch stores its adapter in rcvRecentAdapter; the other branch
     * sets the RecyclerView's adapter directly.
     */
    private fun initRecentContainer() {
        val recentList = ArrayList<NirirSwFmPopular>()
        llRecentContainer.visibility = View.VISIBLE
        if (NirirSwFmServerData.singleton.recent!!.size > 3) {
            recentList.add(NirirSwFmServerData.singleton.recent!![0])
            recentList.add(NirirSwFmServerData.singleton.recent!![1])
            recentList.add(NirirSwFmServerData.singleton.recent!![2])
            rcvRecentAdapter = NirirSwFmRcvRecentAdapter(
                "Recent",
                requireActivity(),
                recentList,
                requireActivity() as NirirSwFmRcvRecentAdapter.RecentHolderListener
            )
            rcvRecentContainer.adapter = rcvRecentAdapter
            rcvRecentContainer.layoutManager =
                LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        } else {
            if (NirirSwFmServerData.singleton.recent!!.isEmpty()) {
                llRecentContainer.visibility = View.GONE
            } else {
                recentList.addAll(NirirSwFmServerData.singleton.recent!!)
                rcvRecentContainer.adapter = NirirSwFmRcvRecentAdapter(
                    "Recent",
                    requireActivity(),
                    recentList,
                    requireActivity() as NirirSwFmRcvRecentAdapter.RecentHolderListener
                )
                rcvRecentContainer.layoutManager =
                    LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
            }
        }
    }

    /**
     * Rebuilds only the favorite and recent rows from the current singleton lists, without the
     * 4-second delay. It reads the lateinit row views and calls requireActivity, so it needs
     * onViewCreated to have run and the fragment to be attached; otherwise it throws.
     */
    fun refreshData() {
        initFavoriteContainer()
        initRecentContainer()
    }
}
