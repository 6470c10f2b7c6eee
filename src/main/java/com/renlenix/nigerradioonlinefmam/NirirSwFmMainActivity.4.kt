package com.renlenix.nigerradioonlinefmam

import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.appnext.ads.interstitial.Interstitial
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.gson.Gson
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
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
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmPlayerFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmPlayerListFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmRadioStationListFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmTimerFragment
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmCatList
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmCategory
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmServerData
import com.renlenix.nigerradioonlinefmam.view.NirirSwFmRadioBottomNavigation

class NirirSwFmMainActivity : AppCompatActivity(), NirirSwFmRcvCategoryAdapter.CatHolderListener,
    NirirSwFmRcvRecentAdapter.RecentHolderListener, NirirSwFmRcvFavoriteAdapter.ForYouHolderListener,
    NirirSwFmRcvPopularAdapter.PopularHolderListener, NirirSwFmRadioBottomNavigation.RadioBottomNavigationListener,
    NirirSwFmCatListHolderHolderListener, NirirSwFmPlayerFragment.PlayerFragmentInterface,
    NirirSwFmTimerFragment.TimerFragmentListener, NirirSwFmRcvCategoryAdapterAd.RcvCategoryAdapterAdListener,
    NirirSwFmRcvPopularAdapterAd.RcvPopularAdapterHolderListenerAd, NirirSwFmRcvFavoriteAdapterAd.RcvFavoriteHolderListenerAd,
    NirirSwFmRcvStationListAdapterAd.RcvStationListHolderListenerAd {
    private lateinit var fragmentManager: FragmentManager
    private lateinit var activeFragment: Fragment
    private lateinit var cardCurrentPlaying: CardView
    private lateinit var radioBottomNavigation: NirirSwFmRadioBottomNavigation

    private lateinit var categoryFragment: NirirSwFmCategoryFragment
    private lateinit var radioStationListFragment:NirirSwFmRadioStationListFragment
    private lateinit var playerListFragment: NirirSwFmPlayerListFragment
    private lateinit var playerFragment: NirirSwFmPlayerFragment

    private val FRAG_PLAYER: String
    private val FRAG_CATEGOTY: String
    private val FRAG_STATION_LIST: String

    private var op_onItemClickAd_Category: NirirSwFmCategory?=null
    private var op_onItemClickAd_Title: String?=null
    private val PERATION_FROM_ITEM_CLICKAD: Int
    private var operationCode:Int = 0
    private var itemClickCountForInterstitial:Int = 0

    internal var googleInterstitialAd: InterstitialAd? = null
    private var interstitial_Ad: Interstitial? = null
    private var mInterstitalVideoHandler: MBInterstitialVideoHandler? = null
    private var startAppAd: StartAppAd? = null

    override fun onRecentMoreItemClick(title: String) {
        cardCurrentPlaying.visibility = View.GONE
        Log.e("Main Activity", "onRecentMoreItemClick Clicked")

        // Hide then show keeps both fragments alive; activeFragment must be updated after, as
        // later transactions hide whatever it points to.
        fragmentManager.beginTransaction().hide(activeFragment).show(radioStationListFragment).commit()
        activeFragment = radioStationListFragment

        // The non-null assertion throws if the shared recent list was never loaded.
        radioStationListFragment.updateFromPopular(NirirSwFmServerData.singleton.recent!!, title)
        radioStationListFragment.tvTitle.text = "Recent"

        addWithCheck(FRAG_STATION_LIST)
    }


    override fun onItemClick(cat: NirirSwFmCategory, title: String) {
        cardCurrentPlaying.visibility = View.GONE
        fragmentManager.beginTransaction().hide(activeFragment).show(radioStationListFragment).commit()
        activeFragment = radioStationListFragment
        radioStationListFragment.updateFromCategory(cat)

        addWithCheck(FRAG_STATION_LIST)
    }

    override fun onItemClickAd(cat: NirirSwFmCategory, title: String) {
        cardCurrentPlaying.visibility = View.GONE
        // Category, title and operation code are kept in fields because the action may run later
        // from an ad callback rather than in this call.
        op_onItemClickAd_Category = cat
        op_onItemClickAd_Title = title
        operationCode=PERATION_FROM_ITEM_CLICKAD

        // Every second click shows an interstitial first; the action then runs once the ad closes
       if (itemClickCountForInterstitial.rem(2)==1){
            itemClickCountForInterstitial+=1

            // Only one network is tried per click, in fixed order: Google, then the video handler,
            // then Interstitial, then StartApp. If none is ready or present, nothing runs and the
            // stored action is dropped.
            if (googleInterstitialAd != null) {
                // The callback is set before show() so dismissal is caught; performActionOnAdClose
                // runs only on dismiss, so a failed show leaves the stored operation unrun.
                googleInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        Log.d("zzzz", "Ad was dismissed.")
                        performActionOnAdClose()
                        googleInterstitialAd_load()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Log.d("zzzz", "Ad failed to show.")
                    }

                    override fun onAdShowedFullScreenContent() {
                        Log.d("zzzz", "Ad showed fullscreen content.")
                        // Cleared once shown because a Google interstitial is single use;
                        // googleInterstitialAd_load on dismiss fetches the next one.
                        googleInterstitialAd = null
                    }
                }
                googleInterstitialAd?.show(this)
            } else if (mInterstitalVideoHandler != null && mInterstitalVideoHandler!!.isReady) {
                // No close callback is attached on the video and Interstitial paths, so
                // performActionOnAdClose is not called from this method for them.
                mInterstitalVideoHandler!!.show()
            } else if (interstitial_Ad != null && interstitial_Ad!!.isAdLoaded) {
                interstitial_Ad!!.showAd()
            } else if (startAppAd != null) {
                startAppAd!!.showAd(object : AdDisplayListener {
                    override fun adDisplayed(ad: Ad?) {}

                    // Treated like a close, so the stored action still runs when StartApp cannot
                    // display.
                    override fun adNotDisplayed(ad: Ad?) {
                        performActionOnAdClose()
                        googleInterstitialAd_load()
                    }

                    override fun adClicked(ad: Ad?) {}

                    override fun adHidden(ad: Ad?) {
                        performActionOnAdClose()
                        googleInterstitialAd_load()
                    }
                })
            }
        }else{
            itemClickCountForInterstitial+=1
            performActionOnAdClose()
        }
    }



    override fun onMoreClick(title: String) {
        cardCurrentPlaying.visibility = View.GONE
        // Skips the transaction when categories are already shown, but addWithCheck still runs.
        if (activeFragment!=categoryFragment) {
            fragmentManager.beginTransaction().hide(activeFragment).show(categoryFragment).commit()
            activeFragment = categoryFragment
        }
        addWithCheck(FRAG_CATEGOTY)
    }

    override fun onCatListItemClick(popular: NirirSwFmCatList, list: List<NirirSwFmCatList>, title: String) {
        cardCurrentPlaying.visibility = View.GONE
        fragmentManager.beginTransaction().hide(activeFragment).show(playerFragment).commit()
        activeFragment = playerFragment
        val popularJson = Gson().toJson(popular)

        // Builds a JSON array by hand from each element's Gson output; an empty list leaves just
        // "[", never closed. Example: two items give "[a,b]".
        var listJson = "["
        for (i in list.indices) {
            listJson += if (i == (list.size - 1))
                Gson().toJson(list[i]) + "]"
            else
                Gson().toJson(list[i]) + ","
        }
        // Recorded as recent before the player is updated, so the recent list reflects the tap
        // even if the player update fails.
        addToRecentList(popular)
        radioBottomNavigation.restoreDefaultColor()
        // Already set to GONE at the top of this method, so this check finds it visible only if
        // changed in between.
        if (cardCurrentPlaying.visibility == View.VISIBLE) cardCurrentPlaying.visibility = View.GONE
        playerFragment.updatePlayer(popularJson, listJson, title)
        playerListFragment.updateFromCateList(list, title)
        addWithCheck(FRAG_PLAYER)
    }


}
