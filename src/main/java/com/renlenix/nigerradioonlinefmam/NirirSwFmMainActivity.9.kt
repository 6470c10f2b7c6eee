package com.renlenix.nigerradioonlinefmam

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.renlenix.nigerradioonlinefmam.adapters.NirirSwFmCatListHolderHolderListener
import com.renlenix.nigerradioonlinefmam.adapters.NirirSwFmRcvCategoryAdapter
import com.renlenix.nigerradioonlinefmam.adapters.NirirSwFmRcvFavoriteAdapter
import com.renlenix.nigerradioonlinefmam.adapters.NirirSwFmRcvPopularAdapter
import com.renlenix.nigerradioonlinefmam.adapters.NirirSwFmRcvRecentAdapter
import com.renlenix.nigerradioonlinefmam.adapters.ads.NirirSwFmRcvCategoryAdapterAd
import com.renlenix.nigerradioonlinefmam.adapters.ads.NirirSwFmRcvFavoriteAdapterAd
import com.renlenix.nigerradioonlinefmam.adapters.ads.NirirSwFmRcvPopularAdapterAd
import com.renlenix.nigerradioonlinefmam.adapters.ads.NirirSwFmRcvStationListAdapterAd
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmFavoriteFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmPlayerFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmSettingFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmTimerFragment
import com.renlenix.nigerradioonlinefmam.view.NirirSwFmRadioBottomNavigation

import java.util.ArrayList

class NirirSwFmMainActivity : AppCompatActivity(), NirirSwFmRcvCategoryAdapter.CatHolderListener,
    NirirSwFmRcvRecentAdapter.RecentHolderListener,
    NirirSwFmRcvFavoriteAdapter.ForYouHolderListener,
    NirirSwFmRcvPopularAdapter.PopularHolderListener,
    NirirSwFmRadioBottomNavigation.RadioBottomNavigationListener,
    NirirSwFmCatListHolderHolderListener, NirirSwFmPlayerFragment.PlayerFragmentInterface,
    NirirSwFmTimerFragment.TimerFragmentListener,
    NirirSwFmRcvCategoryAdapterAd.RcvCategoryAdapterAdListener,
    NirirSwFmRcvPopularAdapterAd.RcvPopularAdapterHolderListenerAd,
    NirirSwFmRcvFavoriteAdapterAd.RcvFavoriteHolderListenerAd,
    NirirSwFmRcvStationListAdapterAd.RcvStationListHolderListenerAd {
    /**
     * These tags name tab fragments in fragmentNavigationStack; the navigation handlers add them
     * after a tab switch.
     */
    private val FRAG_FAVORITE = "FRAG_FAVORITE"
    private val FRAG_TIMMER = "FRAG_TIMMER"
    private val FRAG_SETTING = "FRAG_SETTING"


    private lateinit var activeFragment: Fragment
    private lateinit var favoriteFragment: NirirSwFmFavoriteFragment
    private lateinit var fragmentManager: FragmentManager
    /**
     * Each bottom-navigation handler clears this stack before switching tabs, so it only records
     * navigation since the last tab change.
     */
    private var fragmentNavigationStack: ArrayList<String> = ArrayList()
    private lateinit var settingFragment: NirirSwFmSettingFragment
    private lateinit var timerFragment: NirirSwFmTimerFragment
    override fun onNavForYouClick() {
        // The stack is cleared even when this tab is already active, so tapping the current tab
        // still empties the history and adds no entry for it.
        fragmentNavigationStack.clear()
        // Showing the fragment that is already active would add a redundant transaction and a
        // duplicate stack entry, so the switch is skipped.
        if (activeFragment != favoriteFragment) {
            // hide/show keeps every tab's fragment attached, so its view state survives a tab
            // switch; commit() applies the change asynchronously.
            fragmentManager.beginTransaction().hide(activeFragment).show(favoriteFragment).commit()
            // This must be updated after building the transaction, because hide() needs the
            // previously active fragment.
            activeFragment = favoriteFragment
            addWithCheck(FRAG_FAVORITE)
        }
    }

    override fun onNavTimerClick() {
        // Same rule as the favorite tab: the history is reset on every tap, and an entry is added
        // only on an actual switch.
        fragmentNavigationStack.clear()
        if (activeFragment != timerFragment) {
            fragmentManager.beginTransaction().hide(activeFragment).show(timerFragment).commit()
            activeFragment = timerFragment
            addWithCheck(FRAG_TIMMER)
        }
    }

    override fun onNavSettingClick() {
        fragmentNavigationStack.clear()
        if (activeFragment != settingFragment) {
            fragmentManager.beginTransaction().hide(activeFragment).show(settingFragment).commit()
            activeFragment = settingFragment
            addWithCheck(FRAG_SETTING)
        }
    }

}
