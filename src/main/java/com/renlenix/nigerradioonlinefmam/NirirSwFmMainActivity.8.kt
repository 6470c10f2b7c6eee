package com.renlenix.nigerradioonlinefmam

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.renlenix.nigerradioonlinefmam.adapters.NirirSwFmCatListHolderHolderListener
import com.renlenix.nigerradioonlinefmam.adapters.NirirSwFmRcvCategoryAdapter
import com.renlenix.nigerradioonlinefmam.adapters.NirirSwFmRcvFavoriteAdapter
import com.renlenix.nigerradioonlinefmam.adapters.NirirSwFmRcvPopularAdapter
import com.renlenix.nigerradioonlinefmam.adapters.NirirSwFmRcvRecentAdapter
import com.renlenix.nigerradioonlinefmam.adapters.ads.NirirSwFmRcvCategoryAdapterAd
import com.renlenix.nigerradioonlinefmam.adapters.ads.NirirSwFmRcvFavoriteAdapterAd
import com.renlenix.nigerradioonlinefmam.adapters.ads.NirirSwFmRcvPopularAdapterAd
import com.renlenix.nigerradioonlinefmam.adapters.ads.NirirSwFmRcvStationListAdapterAd
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmCategoryFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmFavoriteFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmHomeFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmPlayerFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmPlayerListFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmRadioStationListFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmSettingFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmTimerFragment
import com.renlenix.nigerradioonlinefmam.view.NirirSwFmRadioBottomNavigation

class NirirSwFmMainActivity : AppCompatActivity(), NirirSwFmRcvCategoryAdapter.CatHolderListener, NirirSwFmRcvRecentAdapter.RecentHolderListener, NirirSwFmRcvFavoriteAdapter.ForYouHolderListener, NirirSwFmRcvPopularAdapter.PopularHolderListener, NirirSwFmRadioBottomNavigation.RadioBottomNavigationListener, NirirSwFmCatListHolderHolderListener, NirirSwFmPlayerFragment.PlayerFragmentInterface, NirirSwFmTimerFragment.TimerFragmentListener, NirirSwFmRcvCategoryAdapterAd.RcvCategoryAdapterAdListener,
    NirirSwFmRcvPopularAdapterAd.RcvPopularAdapterHolderListenerAd, NirirSwFmRcvFavoriteAdapterAd.RcvFavoriteHolderListenerAd, NirirSwFmRcvStationListAdapterAd.RcvStationListHolderListenerAd{
    /**
     * Assigned in initFragments; any use before that throws.
     */
    private lateinit var fragmentManager: FragmentManager
    private var fragmentNavigationStack: ArrayList<String>

    // Fragments
    private lateinit var homeFragment : NirirSwFmHomeFragment
    private lateinit var categoryFragment : NirirSwFmCategoryFragment
    private lateinit var favoriteFragment : NirirSwFmFavoriteFragment
    private lateinit var timerFragment : NirirSwFmTimerFragment
    private lateinit var settingFragment : NirirSwFmSettingFragment
    private lateinit var playerFragment: NirirSwFmPlayerFragment
    private lateinit var playerListFragment: NirirSwFmPlayerListFragment
    private lateinit var activeFragment : Fragment
    private lateinit var radioStationListFragment : NirirSwFmRadioStationListFragment

    // Current Playing Card
    private lateinit var ivStudioImage : ImageView
    private lateinit var tvStationName : TextView
    private lateinit var ivPlay : ImageView
    private lateinit var ivNext : ImageView
    private lateinit var ivPrev : ImageView
    private lateinit var cardCurrentPlaying : CardView

    // Bottom Nav
    private lateinit var radioBottomNavigation : NirirSwFmRadioBottomNavigation

     // Fragment Tags
    private val FRAG_PLAYER: String
    private val FRAG_HOME: String
    private val FRAG_CATEGOTY: String
    private val FRAG_FAVORITE: String
    private val FRAG_PLAYER_LIST: String
    private val FRAG_STATION_LIST: String
    private val FRAG_SETTING: String
    private val FRAG_TIMMER: String

    private fun initFragments(){
        homeFragment = NirirSwFmHomeFragment()
        categoryFragment = NirirSwFmCategoryFragment()
        favoriteFragment = NirirSwFmFavoriteFragment()
        timerFragment = NirirSwFmTimerFragment()
        settingFragment = NirirSwFmSettingFragment()
        radioStationListFragment = NirirSwFmRadioStationListFragment()
        playerFragment = NirirSwFmPlayerFragment()
        playerListFragment = NirirSwFmPlayerListFragment()

        // The player fragment is handed the bottom navigation and the current-playing card views
        // so it can update them itself; these views must already be bound before initFragments
        // runs, or the lateinit access throws.
        playerFragment.setRadioBottomNavigation(radioBottomNavigation)
        playerFragment.setIvPlayArg(ivPlay)
        playerFragment.setTvTitleArg(tvStationName)
        playerFragment.setIvRadioStationThumbArg(ivStudioImage)
        fragmentManager = supportFragmentManager
        // All eight fragments are added once and then hidden, so switching screens is only a
        // hide/show pair that keeps each fragment's state; only the home fragment is shown after
        // the commit.
        fragmentManager.beginTransaction()
            .add(R.id.frmlFragmentContainer, homeFragment, FRAG_HOME)
            .add(R.id.frmlFragmentContainer, categoryFragment, FRAG_CATEGOTY)
            .add(R.id.frmlFragmentContainer, favoriteFragment, FRAG_FAVORITE)
            .add(R.id.frmlFragmentContainer, timerFragment, FRAG_TIMMER)
            .add(R.id.frmlFragmentContainer, settingFragment, FRAG_SETTING)
            .add(R.id.frmlFragmentContainer, radioStationListFragment, FRAG_STATION_LIST)
            .add(R.id.frmlFragmentContainer, playerFragment, FRAG_PLAYER)
            .add(R.id.frmlFragmentContainer, playerListFragment, FRAG_PLAYER_LIST)
            .hide(homeFragment)
            .hide(categoryFragment)
            .hide(favoriteFragment)
            .hide(timerFragment)
            .hide(settingFragment)
            .hide(radioStationListFragment)
            .hide(playerFragment)
            .hide(playerListFragment)
            .show(homeFragment).commit()
        // activeFragment must always name the fragment left visible, because every screen switch
        // hides it before showing the next one.
        activeFragment = homeFragment
    }

    override fun onNavMicClick() {
        // Toggle the current-playing card visibility
       if(cardCurrentPlaying.visibility == View.VISIBLE) cardCurrentPlaying.visibility = View.GONE else{
           // The card is never opened while the player screen is active, since that screen already
           // shows the same station.
           if(activeFragment != playerFragment){
               // If nothing is loaded in the player, the card stays hidden and the click does
               // nothing.
               if(playerFragment.isMusicPlaying()){
                   cardCurrentPlaying.visibility = View.VISIBLE
                   val currentPlaylingObj = playerFragment.getCurrentPlayingObj()
                   Glide.with(this).load(currentPlaylingObj.thumb).into(ivStudioImage)
                   tvStationName.text = currentPlaylingObj.name
                   // The play icon reflects whether the player is currently playing, which can
                   // differ from whether a station is loaded.
                   ivPlay.setImageResource(if (playerFragment.isPlayerPlaying()) R.drawable.swrpause else R.drawable.swrplay)
                   // Next and previous follow the player's own controls-enabled state, so the card
                   // never offers skipping when the player does not.
                   if(playerFragment.getIsControllsEnabled()) enableOtherControllers() else disableOtherControllers()
               }

           }
       }
    }

    /**
     * Dimming to half alpha marks the buttons as unavailable, and disabling them stops clicks from
     * reaching their handlers.
     */
    private fun disableOtherControllers(){
        ivNext.alpha = .5f
        ivPrev.alpha = .5f
        ivNext.isEnabled = false
        ivPrev.isEnabled = false
    }

    /**
     * Restores full opacity and click handling undone by disableOtherControllers.
     */
    private fun enableOtherControllers(){
        ivNext.alpha = 1.0f
        ivPrev.alpha = 1.0f
        ivNext.isEnabled = true
        ivPrev.isEnabled = true
    }

    override fun onNavCategoryClick() {
        // The navigation stack is cleared on every category tab click, even when the category
        // screen is already active, so bottom-tab navigation starts a fresh history.
        fragmentNavigationStack.clear()
        // Re-selecting the active tab skips the transaction, which would otherwise hide and
        // re-show the same fragment and push a duplicate tag.
        if(activeFragment != categoryFragment){
            fragmentManager.beginTransaction().hide(activeFragment).show(categoryFragment).commit()
            activeFragment = categoryFragment
            // The tag is recorded only after the switch, so the stack holds screens actually
            // shown.
            addWithCheck(FRAG_CATEGOTY)
        }
    }

}
