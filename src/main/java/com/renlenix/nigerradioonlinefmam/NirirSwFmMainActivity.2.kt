package com.renlenix.nigerradioonlinefmam

import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.appnext.ads.interstitial.Interstitial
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
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmPlayerFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmPlayerListFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmRadioStationListFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmTimerFragment
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmCatList
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmPopular
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmServerData
import com.renlenix.nigerradioonlinefmam.view.NirirSwFmRadioBottomNavigation

class NirirSwFmMainActivity : AppCompatActivity(),
    NirirSwFmRcvCategoryAdapter.CatHolderListener,
    NirirSwFmRcvRecentAdapter.RecentHolderListener,
    NirirSwFmRcvFavoriteAdapter.ForYouHolderListener,
    NirirSwFmRcvPopularAdapter.PopularHolderListener,
    NirirSwFmRadioBottomNavigation.RadioBottomNavigationListener,
    NirirSwFmCatListHolderHolderListener,
    NirirSwFmPlayerFragment.PlayerFragmentInterface,
    NirirSwFmTimerFragment.TimerFragmentListener,
    NirirSwFmRcvCategoryAdapterAd.RcvCategoryAdapterAdListener,
    NirirSwFmRcvPopularAdapterAd.RcvPopularAdapterHolderListenerAd,
    NirirSwFmRcvFavoriteAdapterAd.RcvFavoriteHolderListenerAd,
    NirirSwFmRcvStationListAdapterAd.RcvStationListHolderListenerAd{

    private lateinit var activeFragment: Fragment
    private lateinit var fragmentManager: FragmentManager
    private lateinit var playerFragment: NirirSwFmPlayerFragment
    private lateinit var playerListFragment: NirirSwFmPlayerListFragment
    private lateinit var radioBottomNavigation: NirirSwFmRadioBottomNavigation
    private lateinit var radioStationListFragment: NirirSwFmRadioStationListFragment

    var googleInterstitialAd: InterstitialAd? = null
    private var interstitial_Ad: Interstitial? = null
    private var mInterstitalVideoHandler: MBInterstitialVideoHandler? = null
    private var startAppAd: StartAppAd? = null
    private var itemClickCountForInterstitial = 0

    private lateinit var cardCurrentPlaying: CardView

    private val FRAG_PLAYER: String
    private val FRAG_STATION_LIST: String

    private val PERATION_FROM_RCV_POPULAR_ADAPTER_HOLDER_ITEM_CLICKAD: Int

    private var operationCode = 0
    private var op_onRcvPopularAdapterHolderItemClickAd_Popular: NirirSwFmPopular? = null
    private var op_onRcvPopularAdapterHolderItemClickAd_SortPopList: java.util.ArrayList<NirirSwFmPopular>? = null
    private var op_onRcvPopularAdapterHolderItemClickAd_Title: String? = null

    override fun onPopulerItemClick(
        popular: NirirSwFmPopular,
        sortPopList: ArrayList<NirirSwFmPopular>,
        title: String
    ) {
        cardCurrentPlaying.visibility = View.GONE

        val transaction = fragmentManager.beginTransaction()
        // Fragments are hidden and shown rather than replaced, so each keeps its state.
        // activeFragment must be reassigned after the commit so the next switch hides the fragment
        // now on screen.
        transaction.hide(activeFragment).show(playerFragment).commit()
        activeFragment = playerFragment

        val objToPlay = Gson().toJson(popular)
        // Builds a JSON array of the whole list for the player
        var objsList  = "["
        // Each element is serialized separately and joined by commas, with the bracket closed on
        // the last one. For two stations a and b the result is "[<a>,<b>]".
        for (i in 0 until sortPopList.size) {
            objsList += if(i == sortPopList.size - 1)
                Gson().toJson(sortPopList[i]) + "]"
            else
                Gson().toJson(sortPopList[i]) + ","
        }

        // The tapped station goes into the recent list before the player is updated.
        addToRecentList(popular)
        radioBottomNavigation.restoreDefaultColor()

        if(cardCurrentPlaying.visibility == View.VISIBLE)
            cardCurrentPlaying.visibility = View.GONE

        // The player gets the tapped station and the whole list as JSON strings. The list fragment
        // gets the same list as objects, so both show the same stations.
        playerFragment.updatePlayer(objToPlay, objsList, title)
        playerListFragment.updateFromPopular(sortPopList, title)

        addWithCheck(FRAG_PLAYER)
    }

    override fun onPopularMoreItemClick(sortPopList: ArrayList<NirirSwFmPopular>, title: String) {
        cardCurrentPlaying.visibility = View.GONE

        val transaction = fragmentManager.beginTransaction()
        transaction.hide(activeFragment).show(radioStationListFragment).commit()
        activeFragment = radioStationListFragment

        // This throws if the server data has no popular list yet. Only the singleton's list is
        // shown here; the sortPopList argument is not used.
        val popular = NirirSwFmServerData.singleton.popular!!
        radioStationListFragment.updateFromPopular(popular, title)

        addWithCheck(FRAG_STATION_LIST)
    }

    override fun onCateListMoreItemClick(list: List<NirirSwFmCatList>, title: String) {
        cardCurrentPlaying.visibility = View.GONE

        val transaction = fragmentManager.beginTransaction()
        transaction.hide(activeFragment).show(radioStationListFragment).commit()
        activeFragment = radioStationListFragment
        radioStationListFragment.updateFromCateList(list, title)

        addWithCheck(FRAG_STATION_LIST)
    }

    override fun onRcvPopularAdapterHolderItemClickAd(
        popular: NirirSwFmPopular,
        list: ArrayList<NirirSwFmPopular>,
        title: String
    ) {
        cardCurrentPlaying.visibility = View.GONE
        // The click is kept so performActionOnAdClose can replay it after the ad
        op_onRcvPopularAdapterHolderItemClickAd_Popular = popular
        op_onRcvPopularAdapterHolderItemClickAd_SortPopList = list
        op_onRcvPopularAdapterHolderItemClickAd_Title = title

        // This tells performActionOnAdClose which stored click to replay.
        operationCode = PERATION_FROM_RCV_POPULAR_ADAPTER_HOLDER_ITEM_CLICKAD

        // Every second click tries to show an interstitial first
        if(itemClickCountForInterstitial % 2 == 1) {
            // The count goes up before any ad is shown. The first click (count 0) plays straight
            // away, the second (count 1) tries an ad, the third plays directly, and so on.
            itemClickCountForInterstitial++
            if(googleInterstitialAd != null){
                if (googleInterstitialAd != null) {
                    // The callback is set before show, so dismissal and failure are both caught.
                    googleInterstitialAd?.fullScreenContentCallback = object: FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            Log.d("zzzz", "Ad was dismissed.")
                            // Closing the ad replays the stored click and then loads a new
                            // interstitial for the next turn.
                            performActionOnAdClose()
                            googleInterstitialAd_load()
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                            Log.d("zzzz", "Ad failed to show.")
                            // If the ad cannot show, the click is still replayed, so the tap is
                            // not lost. No reload is started here.
                            performActionOnAdClose()
                        }

                        override fun onAdShowedFullScreenContent() {
                            Log.d("zzzz", "Ad showed fullscreen content.")
                            // Once the ad is on screen the reference is dropped so it is not shown
                            // twice. The null check above then sends later clicks to the other
                            // networks until a new ad loads.
                            googleInterstitialAd = null
                        }
                    }
                }

                if (googleInterstitialAd != null) {
                    googleInterstitialAd?.show(this)
                }
            }
            else{
                // Other networks are tried in order only when there is no Google ad: the video
                // handler, then Interstitial, then StartAppAd.
                if(mInterstitalVideoHandler != null) {
                    if (mInterstitalVideoHandler!!.isReady) {
                        mInterstitalVideoHandler?.show()
                        // Returning here makes sure only one ad shows per click. The click is not
                        // replayed in this method on this path.
                        return
                    }
                }
                if(interstitial_Ad != null) {
                    if (interstitial_Ad!!.isAdLoaded) {
                        interstitial_Ad!!.showAd()
                        return
                    }
                }
                if(startAppAd != null) {
                    // Both hiding the ad and failing to display it replay the click and request a
                    // new Google interstitial.
                    startAppAd!!.showAd(object : AdDisplayListener {
                        override fun adHidden(ad: Ad?) {
                            performActionOnAdClose()
                            googleInterstitialAd_load()
                        }

                        override fun adDisplayed(ad: Ad?) {}

                        override fun adClicked(ad: Ad?) {}

                        override fun adNotDisplayed(ad: Ad?) {
                            performActionOnAdClose()
                            googleInterstitialAd_load()
                        }
                    })

                }
            }
        }
        else {
            // On clicks where no ad is due, the count still goes up so ads keep alternating, and
            // the click is handled at once through the same replay path.
            itemClickCountForInterstitial++
            performActionOnAdClose()
        }
    }
}
