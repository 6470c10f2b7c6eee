/*
 * Hosts every screen of the radio app in one container: all fragments are added once, then
 * switched by hiding the shown one (activeFragment) and showing the target, while
 * fragmentNavigationStack records tags for back navigation. Adapter and player callbacks land
 * here; the ad variants store their arguments in op_* fields and set operationCode, then either
 * call performActionOnAdClose at once or after an interstitial closes. Interstitial loading is a
 * fallback chain: an AdMob load failure loads Mintegral, a Mintegral failure loads Appnext, and
 * each close reloads AdMob. Recent and favorite lists live in NirirSwFmServerData.singleton, are
 * replaced with new lists on each change and written to storage. onCreate must finish before any
 * callback, since every handler uses the lateinit views and fragments it sets.
 */
package com.renlenix.nigerradioonlinefmam

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.appnext.ads.interstitial.Interstitial
import com.appnext.base.Appnext
import com.appnext.core.callbacks.OnAdClicked
import com.appnext.core.callbacks.OnAdClosed
import com.appnext.core.callbacks.OnAdError
import com.appnext.core.callbacks.OnAdLoaded
import com.bumptech.glide.Glide
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.gson.Gson
import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK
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
import com.renlenix.nigerradioonlinefmam.bottomsheet.NirirSwFmExitBottomSheetDialog
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmCategoryFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmFavoriteFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmHomeFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmPlayerFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmPlayerListFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmRadioStationListFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmSettingFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmTimerFragment
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmCatList
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmCategory
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmPopular
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmServerData
import com.renlenix.nigerradioonlinefmam.util.NetworkMonitorUtil
import com.renlenix.nigerradioonlinefmam.util.NirirSwFmFavoriteJson
import com.renlenix.nigerradioonlinefmam.util.NirirSwFmRecentJson
import com.renlenix.nigerradioonlinefmam.view.NirirSwFmRadioBottomNavigation
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Implements the adapter, navigation, player and timer listener interfaces, so each of those
 * components calls straight back into this activity, which decides what fragment to show and what
 * data to pass.
 */
class NirirSwFmMainActivity : AppCompatActivity(), NirirSwFmRcvCategoryAdapter.CatHolderListener, NirirSwFmRcvRecentAdapter.RecentHolderListener, NirirSwFmRcvFavoriteAdapter.ForYouHolderListener, NirirSwFmRcvPopularAdapter.PopularHolderListener, NirirSwFmRadioBottomNavigation.RadioBottomNavigationListener, NirirSwFmCatListHolderHolderListener, NirirSwFmPlayerFragment.PlayerFragmentInterface, NirirSwFmTimerFragment.TimerFragmentListener, NirirSwFmRcvCategoryAdapterAd.RcvCategoryAdapterAdListener, NirirSwFmRcvPopularAdapterAd.RcvPopularAdapterHolderListenerAd, NirirSwFmRcvFavoriteAdapterAd.RcvFavoriteHolderListenerAd, NirirSwFmRcvStationListAdapterAd.RcvStationListHolderListenerAd {
    /**
     * Assigned supportFragmentManager in initFragments; every hide/show transaction below goes
     * through it.
     */
    private lateinit var fragmentManager: FragmentManager
    private lateinit var playerFragment: NirirSwFmPlayerFragment
    private lateinit var homeFragment: NirirSwFmHomeFragment
    private lateinit var categoryFragment: NirirSwFmCategoryFragment
    private lateinit var favoriteFragment: NirirSwFmFavoriteFragment
    private lateinit var settingFragment: NirirSwFmSettingFragment
    private lateinit var timerFragment: NirirSwFmTimerFragment
    private lateinit var playerListFragment: NirirSwFmPlayerListFragment
    private lateinit var radioStationListFragment: NirirSwFmRadioStationListFragment


    /**
     * The fragment currently visible. Each switch hides it and shows the target, then reassigns
     * it; if a switch skipped the reassignment, the next hide would target the wrong fragment and
     * two fragments would show at once.
     */
    private lateinit var activeFragment: Fragment

    private var appObject: NirirSwFmApp? = null


    companion object {
        /**
         * Request code that onActivityResult checks before taking a search result.
         */
        const val REQ_SEARCH_ACTIVITY = 1010
    }

    /**
     * These tags name the fragments in the FragmentManager and are also the entries of
     * fragmentNavigationStack, which onBackPressed matches by string to decide which fragment to
     * restore.
     */
    private val FRAG_PLAYER = "fragmentPlayer"
    private val FRAG_HOME = "fragmentHome"
    private val FRAG_CATEGOTY = "fragmentCategory"
    private val FRAG_FAVORITE = "fragmentFavorite"
    private val FRAG_PLAYER_LIST = "fragmentPlayerList"
    private val FRAG_STATION_LIST = "fragmentStationList"
    private val FRAG_SETTING = "fragmentSetting"
    private val FRAG_TIMMER = "fragmentTimmer"
    /**
     * Operation codes tell performActionOnAdClose which deferred action to run; codes 1 to 4
     * replay an item click from the stored op_* fields, codes 5 to 7 drive the player buttons.
     */
    private val PERATION_FROM_RCV_POPULAR_ADAPTER_HOLDER_ITEM_CLICKAD = 1
    private val PERATION_FROM_FAVORITE_ITEM_CLICKAD = 2
    private val PERATION_FROM_ITEM_CLICKAD = 3
    private val PERATION_FROM_CAT_LIST_ITEM_CLICK = 4
    private val PERFORM_FROM_BUTTON_PLAY_PAUSE = 5
    private val PERFORM_FROM_BUTTON_PLAY_NEXT = 6
    private val PERFORM_FROM_BUTTON_PLAY_PREV = 7
    /**
     * Holds the last requested action. It is set before the ad decision so that whichever ad close
     * callback fires later runs the right action; the initial -1 matches no branch, so an ad
     * closing before any request does nothing. A newer click overwrites it.
     */
    private var operationCode = -1

    /**
     * The op_* fields keep the arguments of an ad-gated click until performActionOnAdClose replays
     * it; each group belongs to one operation code and is read with !!, so it must be set before
     * its code is.
     */
    private var op_onRcvPopularAdapterHolderItemClickAd_SortPopList: ArrayList<NirirSwFmPopular>? = null
    private var op_onRcvPopularAdapterHolderItemClickAd_Popular: NirirSwFmPopular? = null
    private var op_onRcvPopularAdapterHolderItemClickAd_Title: String? = null

    private var op_onFavoriteItemClickAd_Popular: NirirSwFmPopular? = null
    private var op_onFavoriteItemClickAd_Title: String? = null

    private var op_onItemClickAd_Category: NirirSwFmCategory? = null
    private var op_onItemClickAd_Title: String? = null

    private var op_onCatListItemClick_CateListArray: List<NirirSwFmCatList>? = null
    private var op_onCatListItemClick_CatList: NirirSwFmCatList? = null
    private var op_onCatListItemClick_Title: String? = null


    /**
     * Shared by the play, previous and next buttons. Starting at 1, clicks one to three see 1, 2
     * and 3, which are not multiples of 4, and run directly; the fourth click sees 4 and shows an
     * ad, then the count goes to 5, so ads come on clicks 4, 8, 12 and so on.
     */
    private var buttonClickCountForInterstitialAd = 1
    // Maintains the adapter item click count for interstitial ads
    private var itemClickCountForInterstitial = 0

    /**
     * The now-playing card and its controls; initFragments hands ivPlay, tvStationName and
     * ivStudioImage to the player fragment so it can update them.
     */
    private lateinit var cardCurrentPlaying: CardView
    private lateinit var ivPlay: ImageView
    private lateinit var ivPrev: ImageView
    private lateinit var ivNext: ImageView
    private lateinit var tvStationName: TextView
    private lateinit var ivStudioImage: ImageView
    private lateinit var radioBottomNavigation: NirirSwFmRadioBottomNavigation

    /**
     * Holds fragment tags in the order they were visited.
     * Each bottom-navigation handler clears this stack before switching tabs, so it only records
     * navigation since the last tab change.
     */
    private var fragmentNavigationStack = ArrayList<String>()

    /**
     * Registered in onCreate and onResume and unregistered in onStop; isNetworkAvailable attaches
     * its status listener to it.
     */
    private val networkMonitor = NetworkMonitorUtil(this)

    /**
     * Set when an AdMob load succeeds and cleared on load failure; the item-click callbacks also
     * clear it once the ad is shown. Every show path tests it first, so AdMob is preferred
     * whenever it holds an ad.
     */
    var googleInterstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd? = null
    /**
     * Created in onCreate from the ids in addata; only loadMintegralInterstitialAd loads it, which
     * runs after an AdMob load fails.
     */
    private var mInterstitalVideoHandler: MBInterstitialVideoHandler? = null
    /**
     * Appnext interstitial, created in onCreate and loaded at startup and after Mintegral or
     * Facebook failures.
     */
    private var interstitial_Ad: Interstitial? = null
    /**
     * Appnext callbacks, built in onCreate before being attached to interstitial_Ad.
     */
    private var onAdLoaded: OnAdLoaded? = null
    private var onAdClicked: OnAdClicked? = null
    private var onAdClosed: OnAdClosed? = null
    private var onAdError: OnAdError? = null
    /**
     * Last fallback in every show chain; showAd is called on it without a readiness check, and its
     * display listener decides whether the deferred action runs.
     */
    private var startAppAd: StartAppAd? = null



    // START FB IAD

    private var facebookInterstitialAd: com.facebook.ads.InterstitialAd? = null

    // create a listener for interstitial events
    private val facebookInterstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
        override fun onInterstitialDisplayed(ad: com.facebook.ads.Ad?) {
            Log.e("MainActivity", "FacebookInterstitialAd -:: onInterstitialDisplayed ::-")
        }

        override fun onAdClicked(ad: com.facebook.ads.Ad?) {
            Log.e("MainActivity", "FacebookInterstitialAd -:: onAdClicked ::-")
        }

        // Reloads AdMob for the next ad, then runs the action that was put off for this ad.
        override fun onInterstitialDismissed(ad: com.facebook.ads.Ad?) {
            Log.e("MainActivity", "FacebookInterstitialAd -:: onInterstitialDismissed ::-")
            googleInterstitialAd_load()
            performActionOnAdClose()
        }

        // A Facebook failure moves on to loading the Appnext interstitial.
        override fun onError(ad: com.facebook.ads.Ad?, adError: com.facebook.ads.AdError?) {
            Log.e("MainActivity", "FacebookInterstitialAd -:: onError ::-")
            loadAppNextInterstitialAd()
        }

        override fun onAdLoaded(ad: com.facebook.ads.Ad?) {
            Log.e("MainActivity", "FacebookInterstitialAd -:: onAdLoaded ::-")
        }

        override fun onLoggingImpression(ad: com.facebook.ads.Ad?) {
            Log.e("MainActivity", "FacebookInterstitialAd -:: onLoggingImpression ::-")
        }
    }


// END FB IAD


    override fun updateRecentData(popular: NirirSwFmPopular) {
        // Called by the player fragment when it starts a station, so the station moves to the
        // front of the recent list.
        addToRecentList(popular)
    }

    /**
     * Records the play/pause request first, because when an ad is shown the action runs only later
     * from the ad's close callback.
     */
    override fun onPlayButtonClick() {
        operationCode = PERFORM_FROM_BUTTON_PLAY_PAUSE
        // Every fourth button click shows an interstitial ad first
        if (buttonClickCountForInterstitialAd % 4 == 0) {
            buttonClickCountForInterstitialAd++
            showLoaderForAd {
                if (googleInterstitialAd != null) {
                    // The full-screen callback is given this activity; it is attached before show
                    // so it is in place when the ad opens.
                    googleInterstitialAd?.fullScreenContentCallback = NirirSwFmPlayAdFullScreenCallback(this)
                    googleInterstitialAd?.show(this)
                } else {
                    if (mInterstitalVideoHandler != null && mInterstitalVideoHandler!!.isReady) {
                        mInterstitalVideoHandler?.show()
                        return@showLoaderForAd
                    }
                    if (interstitial_Ad != null && interstitial_Ad?.isAdLoaded!!) {
                        interstitial_Ad!!.showAd()
                        return@showLoaderForAd
                    }
                    // StartApp is the last resort, with a display listener that is handed this
                    // activity.
                    startAppAd?.showAd(NirirSwFmPlayAdDisplayListener(this))
                }
            }
        } else {
            // No ad this time, so the counter advances and the action runs through the same
            // dispatcher an ad close would use.
            buttonClickCountForInterstitialAd++
            performActionOnAdClose()
        }
    }

    // Shows a loading dialog for two seconds, then runs the callback
    private fun showLoaderForAd(callback: View.OnClickListener) {
        // Shows a modal loading dialog, then runs the callback after 2000 ms. The callback is
        // typed View.OnClickListener and is invoked with a null view, so callers pass a lambda
        // that ignores its argument and treats it as a plain delayed action.
        val context: Context = this
        val builder = AlertDialog.Builder(context)
        builder.setView(LayoutInflater.from(context).inflate(R.layout.nirirswloading_dialog, null, false))
        val dialog = builder.create()
        // Neither back nor an outside touch can close the dialog, so the user cannot act during
        // the wait before the ad.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        // Looper.myLooper() is the looper of the calling thread; the callers are click handlers on
        // the main thread, so the delayed block also runs on the main thread where views and ads
        // can be touched.
        Handler(Looper.myLooper()!!).postDelayed({
            // A screen destroyed meanwhile has already lost the dialog's window and shows no ad.
            if (isDestroyed) return@postDelayed
            dialog.dismiss()
            callback.onClick(null)
        }, 2000L)
    }

    /**
     * Same flow as onPlayButtonClick with the previous code and callbacks; the three buttons share
     * buttonClickCountForInterstitialAd, so any mix of them counts toward every fourth click.
     */
    override fun onPrevButtonClick() {
        operationCode = PERFORM_FROM_BUTTON_PLAY_PREV
        // Every fourth button click shows an interstitial ad first
        if (buttonClickCountForInterstitialAd % 4 == 0) {
            buttonClickCountForInterstitialAd++
            showLoaderForAd {
                if (googleInterstitialAd != null) {
                    googleInterstitialAd?.fullScreenContentCallback = NirirSwFmPrevAdFullScreenCallback(this)
                    googleInterstitialAd?.show(this)
                } else {
                    if (mInterstitalVideoHandler != null && mInterstitalVideoHandler!!.isReady) {
                        mInterstitalVideoHandler?.show()
                        return@showLoaderForAd
                    }
                    if (interstitial_Ad != null && interstitial_Ad?.isAdLoaded!!) {
                        interstitial_Ad!!.showAd()
                        return@showLoaderForAd
                    }
                    startAppAd?.showAd(NirirSwFmPrevAdDisplayListener(this))
                }
            }
        } else {
            buttonClickCountForInterstitialAd++
            performActionOnAdClose()
        }
    }

    /**
     * Same flow as onPlayButtonClick with the next code and callbacks, sharing the same four-click
     * counter.
     */
    override fun onNextButtonClick() {
        operationCode = PERFORM_FROM_BUTTON_PLAY_NEXT
        // Every fourth button click shows an interstitial ad first
        if (buttonClickCountForInterstitialAd % 4 == 0) {
            buttonClickCountForInterstitialAd++
            showLoaderForAd {
                if (googleInterstitialAd != null) {
                    googleInterstitialAd?.fullScreenContentCallback = NirirSwFmNextAdFullScreenCallback(this)
                    googleInterstitialAd?.show(this)
                } else {
                    if (mInterstitalVideoHandler != null && mInterstitalVideoHandler!!.isReady) {
                        mInterstitalVideoHandler?.show()
                        return@showLoaderForAd
                    }
                    if (interstitial_Ad != null && interstitial_Ad?.isAdLoaded!!) {
                        interstitial_Ad!!.showAd()
                        return@showLoaderForAd
                    }
                    startAppAd?.showAd(NirirSwFmNextAdDisplayListener(this))
                }
            }
        } else {
            buttonClickCountForInterstitialAd++
            performActionOnAdClose()
        }
    }

    /**
     * Opens the player for a station picked from a list, without any ad gating.
     */
    override fun onPopulerItemClick(
        popular: NirirSwFmPopular,
        sortPopList: ArrayList<NirirSwFmPopular>,
        title: String
    ) {
        cardCurrentPlaying.visibility = View.GONE

        val transaction = fragmentManager.beginTransaction()
        transaction.hide(activeFragment).show(playerFragment).commit()
        activeFragment = playerFragment

        // The player receives the chosen station and the whole list as JSON strings built with
        // Gson.
        val objToPlay = Gson().toJson(popular)
        // Builds a JSON array of the whole list for the player
        var objsList  = "["
        // Builds the list JSON by joining entries with commas and closing with "]" on the last
        // index; for three stations a, b, c the result is "[a,b,c]". An empty list leaves the
        // string as "[" alone.
        for (i in 0 until sortPopList.size) {
            objsList += if(i == sortPopList.size - 1)
                Gson().toJson(sortPopList[i]) + "]"
            else
                Gson().toJson(sortPopList[i]) + ","
        }

        // The recent list is updated before the player gets its data, so the home fragment
        // refreshes with this station at the front.
        addToRecentList(popular)
        radioBottomNavigation.restoreDefaultColor()

        if(cardCurrentPlaying.visibility == View.VISIBLE)
            cardCurrentPlaying.visibility = View.GONE

        // The player gets JSON strings, while the player list fragment below gets the list object
        // itself; both carry the same title.
        playerFragment.updatePlayer(objToPlay, objsList, title)
        playerListFragment.updateFromPopular(sortPopList, title)

        // Pushes the player tag so back navigation can return to it.
        addWithCheck(FRAG_PLAYER)
    }

    /**
     * Shows the station list for the popular section, filled from the popular list held in
     * NirirSwFmServerData.singleton.
     */
    override fun onPopularMoreItemClick(sortPopList: ArrayList<NirirSwFmPopular>, title: String) {
        cardCurrentPlaying.visibility = View.GONE

        val transaction = fragmentManager.beginTransaction()
        transaction.hide(activeFragment).show(radioStationListFragment).commit()
        activeFragment = radioStationListFragment

        // The !! throws a NullPointerException if the popular list has not been loaded into the
        // singleton.
        val popular = NirirSwFmServerData.singleton.popular!!
        radioStationListFragment.updateFromPopular(popular, title)

        addWithCheck(FRAG_STATION_LIST)
    }

    /**
     * Shows the station list filled with the given category list and title.
     */
    override fun onCateListMoreItemClick(list: List<NirirSwFmCatList>, title: String) {
        cardCurrentPlaying.visibility = View.GONE

        val transaction = fragmentManager.beginTransaction()
        transaction.hide(activeFragment).show(radioStationListFragment).commit()
        activeFragment = radioStationListFragment
        radioStationListFragment.updateFromCateList(list, title)

        addWithCheck(FRAG_STATION_LIST)
    }

    /**
     * Ad-gated version of onPopulerItemClick: the arguments are stored, and performActionOnAdClose
     * opens the player either now or after the interstitial closes.
     */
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

        operationCode = PERATION_FROM_RCV_POPULAR_ADAPTER_HOLDER_ITEM_CLICKAD

        // Every second click tries to show an interstitial first
        if(itemClickCountForInterstitial % 2 == 1) {
            // Shared by all ad-gated item clicks. Starting at 0, the first click sees an even
            // count and runs directly; the second sees 1 and tries an ad, then the count becomes
            // 2; so ads are tried on clicks 2, 4, 6 and so on, in whichever list they happen.
            itemClickCountForInterstitial++
            if(googleInterstitialAd != null){
                if (googleInterstitialAd != null) {
                    // Dismissal runs the stored action and reloads AdMob. A failure to show still
                    // runs the action, so the click is not lost. Once shown, the reference is
                    // cleared so the same ad is never shown twice; later clicks fall through to
                    // the other networks until a reload succeeds.
                    googleInterstitialAd?.fullScreenContentCallback = object: FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            Log.d("zzzz", "Ad was dismissed.")
                            performActionOnAdClose()
                            googleInterstitialAd_load()
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                            Log.d("zzzz", "Ad failed to show.")
                            performActionOnAdClose()
                        }

                        override fun onAdShowedFullScreenContent() {
                            Log.d("zzzz", "Ad showed fullscreen content.")
                            googleInterstitialAd = null
                        }
                    }
                }

                if (googleInterstitialAd != null) {
                    googleInterstitialAd?.show(this)
                }
            }
            else{
                // Without an AdMob ad, Mintegral then Appnext are tried; each returns right after
                // show, leaving the action to the close listeners set in onCreate.
                if(mInterstitalVideoHandler != null) {
                    if (mInterstitalVideoHandler!!.isReady) {
                        mInterstitalVideoHandler?.show()
                        return
                    }
                }
                if(interstitial_Ad != null) {
                    if (interstitial_Ad!!.isAdLoaded) {
                        interstitial_Ad!!.showAd()
                        return
                    }
                }
                // Both the hidden and not-displayed callbacks run the action and reload AdMob, so
                // the click goes through whether or not StartApp managed to show an ad.
                if(startAppAd != null) {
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
            // Even count: no ad, the counter advances and the stored click is replayed at once.
            itemClickCountForInterstitial++
            performActionOnAdClose()
        }
    }

    /**
     * Opens the player for a favorite; the playlist is always the full favorite list from the
     * singleton, not a list passed in.
     */
    override fun onFavoriteItemClick(forYou: NirirSwFmPopular, title: String) {
        cardCurrentPlaying.setVisibility(View.GONE)

        // Change Fragment
        fragmentManager.beginTransaction().hide(activeFragment).show(playerFragment).commit()
        activeFragment = playerFragment


        // Set Paramters
        val popular = Gson().toJson(forYou)
        val s = StringBuilder()

        s.append("[")
        // The favorite list is read through !! on each pass, so it must be non-null; an empty list
        // yields the string "[" only.
        for (i in 0 until NirirSwFmServerData.singleton.favorite!!.size) {
            if (i == NirirSwFmServerData.singleton.favorite!!.size - 1) s.append(Gson().toJson(NirirSwFmServerData.singleton.favorite!!.get(i))).append("]")
            else s.append(Gson().toJson(NirirSwFmServerData.singleton.favorite!!.get(i))).append(",")
        }

        // Add to Recent List
        addToRecentList(forYou)

        // Bottom Navigation
        radioBottomNavigation.restoreDefaultColor()

        // Current playing'
        if (cardCurrentPlaying.getVisibility() == View.VISIBLE) {
            cardCurrentPlaying.setVisibility(View.GONE)
        }

        // Send Data
        playerFragment.updatePlayer(popular, s.toString(), title)
        // The list fragment gets the same favorite list whose JSON was sent to the player.
        playerListFragment.updateFromPopular(NirirSwFmServerData.singleton.favorite!!, title)


        // addWithCheck
        addWithCheck(FRAG_PLAYER)
    }

    /**
     * Ad-gated favorite click: stores the station and title, then shows an ad on every second
     * shared item click or replays the click at once.
     */
    override fun onFavoriteItemClickAd(forYou: NirirSwFmPopular, title: String) {
        cardCurrentPlaying.setVisibility(View.GONE)

        // onFavoriteItemClickAd Variables
        op_onFavoriteItemClickAd_Popular = forYou
        op_onFavoriteItemClickAd_Title = title

        operationCode = PERATION_FROM_FAVORITE_ITEM_CLICKAD

        // Show an interstitial on every second click
        if (itemClickCountForInterstitial % 2 == 1) {
            itemClickCountForInterstitial++

            if (googleInterstitialAd != null) {
                // Dismissal runs the stored action and reloads AdMob; once shown, the reference is
                // cleared so the ad is not shown again.
                googleInterstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        Log.d("zzzz", "Ad was dismissed.")
                        performActionOnAdClose()
                        googleInterstitialAd_load()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                        // Called when ad fails to show.
                        Log.d("zzzz", "Ad failed to show.")
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        Log.d("zzzz", "Ad showed fullscreen content.")
                        googleInterstitialAd = null
                    }
                })
                googleInterstitialAd?.show(this)

            } else if (mInterstitalVideoHandler != null && mInterstitalVideoHandler!!.isReady()) {
                mInterstitalVideoHandler!!.show()
            } else if (interstitial_Ad != null && interstitial_Ad!!.isAdLoaded()) {
                interstitial_Ad!!.showAd()
            } else {
                // StartApp runs the action and reloads AdMob whether its ad is hidden after
                // showing or never displayed.
                startAppAd?.showAd(object : AdDisplayListener {
                    override fun adHidden(ad: com.startapp.sdk.adsbase.Ad?) {
                        performActionOnAdClose()
                        googleInterstitialAd_load()
                    }

                    override fun adNotDisplayed(p0: com.startapp.sdk.adsbase.Ad?) {
                        performActionOnAdClose()
                        googleInterstitialAd_load()
                    }

                    override fun adDisplayed(p0: com.startapp.sdk.adsbase.Ad?) {

                    }

                    override fun adClicked(p0: com.startapp.sdk.adsbase.Ad?) {
                    }


                })
            }

        } else {
            // Even count: no ad, the favorite click is replayed at once.
            itemClickCountForInterstitial++
            performActionOnAdClose()
        }
    }

    /**
     * Shows the favorite tab, switching only when it is not already on screen so no transaction
     * hides and re-shows the same fragment.
     */
    override fun onForYouMoreItemClick(title: String) {
        cardCurrentPlaying.setVisibility(View.GONE)

        if (activeFragment != favoriteFragment) {
            // Change Fragment
            fragmentManager.beginTransaction().hide(activeFragment).show(favoriteFragment).commit()
            activeFragment = favoriteFragment
        }


        // Bottom Navigation
        radioBottomNavigation.restoreDefaultColor()
        // Highlights the ForYou icon after all icons are reset, so only it stands out.
        radioBottomNavigation.ivForYou.setColorFilter(Color.parseColor("#4F2061"))

        // addWithCheck
        addWithCheck(FRAG_FAVORITE)
    }

    /**
     * Opens the player for a station from the recent list, with the recent list as its playlist.
     */
    override fun onRecentItemClick(recentItem: NirirSwFmPopular, title: String) {
        cardCurrentPlaying.setVisibility(View.GONE)

        Log.e("Main Activity", "recentItem Clicked")


        // Change Fragment
        fragmentManager.beginTransaction().hide(activeFragment).show(playerFragment).commit()
        activeFragment = playerFragment


        // Set Paramters
        val popular = Gson().toJson(recentItem)
        // The JSON playlist is built before addToRecentList reorders the list, so it keeps the
        // order from before this click.
        val s = StringBuilder()
        s.append("[")
        for (i in 0 until NirirSwFmServerData.singleton.recent!!.size) {
            if (i == NirirSwFmServerData.singleton.recent!!.size - 1) {
                s.append(Gson().toJson(NirirSwFmServerData.singleton.recent!!.get(i))).append("]")
            } else
                s.append(Gson().toJson(NirirSwFmServerData.singleton.recent!!.get(i))).append(",")
        }

        // Add to Recent List
        addToRecentList(recentItem)

        // Bottom Navigation
        radioBottomNavigation.restoreDefaultColor()

        // Current playing'
        if (cardCurrentPlaying.getVisibility() == View.VISIBLE) {
            cardCurrentPlaying.setVisibility(View.GONE)
        }

        // Send Data
        playerFragment.updatePlayer(popular, s.toString(), title)
        playerListFragment.updateFromPopular(NirirSwFmServerData.singleton.recent!!, title)

        // addWithCheck
        addWithCheck(FRAG_PLAYER)
    }
    /**
     * Shows the station list filled with the recent stations.
     */
    override fun onRecentMoreItemClick(title: String) {
        cardCurrentPlaying.visibility = View.GONE
        Log.e("Main Activity", "onRecentMoreItemClick Clicked")

        fragmentManager.beginTransaction().hide(activeFragment).show(radioStationListFragment).commit()
        activeFragment = radioStationListFragment

        radioStationListFragment.updateFromPopular(NirirSwFmServerData.singleton.recent!!, title)
        // The heading is set to "Recent" after updateFromPopular, so it wins over whatever text
        // that call sets.
        radioStationListFragment.tvTitle.text = "Recent"

        addWithCheck(FRAG_STATION_LIST)
    }


    /**
     * Shows the station list for one category, without ad gating.
     */
    override fun onItemClick(cat: NirirSwFmCategory, title: String) {
        cardCurrentPlaying.visibility = View.GONE
        fragmentManager.beginTransaction().hide(activeFragment).show(radioStationListFragment).commit()
        activeFragment = radioStationListFragment
        radioStationListFragment.updateFromCategory(cat)

        addWithCheck(FRAG_STATION_LIST)
    }

    /**
     * Ad-gated category click: stores the category and title, then replays the click now or after
     * the interstitial closes.
     */
    override fun onItemClickAd(cat: NirirSwFmCategory, title: String) {
        cardCurrentPlaying.visibility = View.GONE
        op_onItemClickAd_Category = cat
        op_onItemClickAd_Title = title
        operationCode=PERATION_FROM_ITEM_CLICKAD

        // Every second click shows an interstitial first; the action then runs once the ad closes
       if (itemClickCountForInterstitial.rem(2)==1){
            // Odd count: this click tries an ad and the shared counter advances so the next one
            // does not.
            itemClickCountForInterstitial+=1

            if (googleInterstitialAd != null) {
                // Dismissal runs the stored category action and reloads AdMob; the reference is
                // cleared once shown so the ad is used only once.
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
                        googleInterstitialAd = null
                    }
                }
                googleInterstitialAd?.show(this)
            } else if (mInterstitalVideoHandler != null && mInterstitalVideoHandler!!.isReady) {
                mInterstitalVideoHandler!!.show()
            } else if (interstitial_Ad != null && interstitial_Ad!!.isAdLoaded) {
                interstitial_Ad!!.showAd()
            } else if (startAppAd != null) {
                startAppAd!!.showAd(object : AdDisplayListener {
                    override fun adDisplayed(ad: Ad?) {}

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
            // Even count: no ad, the category click is replayed at once.
            itemClickCountForInterstitial+=1
            performActionOnAdClose()
        }
    }



    /**
     * Shows the category tab if it is not already showing, then records its tag for back
     * navigation.
     */
    override fun onMoreClick(title: String) {
        cardCurrentPlaying.visibility = View.GONE
        if (activeFragment!=categoryFragment) {
            fragmentManager.beginTransaction().hide(activeFragment).show(categoryFragment).commit()
            activeFragment = categoryFragment
        }
        addWithCheck(FRAG_CATEGOTY)
    }

    /**
     * Opens the player for a station from a category list, with that list as the playlist.
     */
    override fun onCatListItemClick(popular: NirirSwFmCatList, list: List<NirirSwFmCatList>, title: String) {
        cardCurrentPlaying.visibility = View.GONE
        fragmentManager.beginTransaction().hide(activeFragment).show(playerFragment).commit()
        activeFragment = playerFragment
        val popularJson = Gson().toJson(popular)

        // Same joining rule as the other list builders: "[" then each entry followed by "," or, on
        // the last index, "]".
        var listJson = "["
        for (i in list.indices) {
            listJson += if (i == (list.size - 1))
                Gson().toJson(list[i]) + "]"
            else
                Gson().toJson(list[i]) + ","
        }
        // Uses the NirirSwFmCatList overload, which converts the entry into a NirirSwFmPopular
        // before storing it.
        addToRecentList(popular)
        radioBottomNavigation.restoreDefaultColor()
        if (cardCurrentPlaying.visibility == View.VISIBLE) cardCurrentPlaying.visibility = View.GONE
        playerFragment.updatePlayer(popularJson, listJson, title)
        // The list fragment gets the category list itself through its category-list entry point.
        playerListFragment.updateFromCateList(list, title)
        addWithCheck(FRAG_PLAYER)
    }


    // for interstitial ad click action
    override fun onCatListItemClickAd(popular: NirirSwFmCatList, list: List<NirirSwFmCatList>, title: String) {
        // Ad-gated category-list click: the station, list and title are stored for
        // PERATION_FROM_CAT_LIST_ITEM_CLICK.
        cardCurrentPlaying.visibility = CardView.GONE
        op_onCatListItemClick_CatList = popular
        op_onCatListItemClick_Title = title
        op_onCatListItemClick_CateListArray = list

        operationCode=PERATION_FROM_CAT_LIST_ITEM_CLICK


        // every second click shows an interstitial before the action runs
        if (itemClickCountForInterstitial % 2 == 1) {

            // Odd count: an ad is tried now and the next item click runs directly.
            itemClickCountForInterstitial++
            if (googleInterstitialAd != null) {
                // Dismissal runs the stored action and reloads AdMob; once shown, the reference is
                // cleared so the next attempt falls back to the other networks until a new load
                // succeeds.
                googleInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("zzzz", "Ad was dismissed.")

                        performActionOnAdClose()
                        googleInterstitialAd_load()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                        // Called when fullscreen content failed to show.
                        Log.d("zzzz", "Ad failed to show.")
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        Log.d("zzzz", "Ad showed fullscreen content.")
                        googleInterstitialAd = null
                    }
                }

                googleInterstitialAd?.show(this@NirirSwFmMainActivity)
            } else {
                // Mintegral, then Appnext, then StartApp; only the StartApp path runs the action
                // from a listener written here, the other two rely on the listeners set in
                // onCreate.
                if (mInterstitalVideoHandler != null && mInterstitalVideoHandler!!.isReady()) {
                    mInterstitalVideoHandler!!.show();
                } else if (interstitial_Ad != null && interstitial_Ad!!.isAdLoaded()) {
                    interstitial_Ad!!.showAd()
                } else {
                    if (startAppAd != null) {

                        // Either end of the StartApp ad, shown and hidden or never displayed, runs
                        // the action and reloads AdMob.
                        startAppAd!!.showAd(object : AdDisplayListener {
                            override fun adHidden(ad: com.startapp.sdk.adsbase.Ad?) {
                                performActionOnAdClose()
                                googleInterstitialAd_load()
                            }

                            override fun adClicked(ad: com.startapp.sdk.adsbase.Ad?) {

                            }

                            override fun adDisplayed(ad: com.startapp.sdk.adsbase.Ad?) {

                            }

                            override fun adNotDisplayed(ad: com.startapp.sdk.adsbase.Ad?) {
                                performActionOnAdClose()
                                googleInterstitialAd_load()
                            }


                        })

                    }
                }


            }
        } else {
            // Even count: no ad, the stored click is replayed at once.
            itemClickCountForInterstitial++
            performActionOnAdClose()
        }


    }

    /**
     * Sets up ad SDKs, views and fragments in a fixed order: views first, then initFragments,
     * which needs them, then the ad objects, which need addata from the singleton.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // AdMob is initialized before any load request; it is initialized again further down with
        // an empty completion listener.
        MobileAds.initialize(this)

        setContentView(R.layout.nirirswactivity_main)
        Log.e("MainActivity","onCreate")
        // For Start App...
        try {
            // addata uses !!, so missing ad data throws here. The catch then finishes the
            // activity.
            if (NirirSwFmServerData.singleton.addata!!.startAppAppId != null) {
                // Starts StartApp with the id from addata and turns off its splash screen.
                if (NirirSwFmServerData.singleton.addata!!.startAppAppId != null) {
                    StartAppSDK.init(this, NirirSwFmServerData.singleton.addata!!.startAppAppId, false);
                }

                StartAppAd.disableSplash();
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // finish() only asks for the activity to close; the rest of onCreate still runs.
            finish()
        }

        cardCurrentPlaying = findViewById(R.id.cardCurrentPlaying)
        tvStationName = findViewById(R.id.tvStationName)
        ivStudioImage = findViewById(R.id.ivStudioImage)
        ivPrev = findViewById(R.id.ivPrev)
        // The card's buttons go through play_nxtprev_clicked, which calls the player directly and
        // does not count toward the four-click ad rule.
        ivPrev.setOnClickListener { play_nxtprev_clicked("pre") }
        ivPlay = findViewById(R.id.ivPlay)
        ivPlay.setOnClickListener { play_nxtprev_clicked("play") }
        ivNext = findViewById(R.id.ivNext)
        ivNext.setOnClickListener { play_nxtprev_clicked("nxt") }

        radioBottomNavigation = findViewById(R.id.radioBottomNavigation)
        // Navigation clicks reach the nav handlers of this activity.
        radioBottomNavigation.radioBottomNavigationListener = this

        // Must run after the views above are found, since initFragments passes ivPlay,
        // tvStationName and ivStudioImage to the player fragment.
        initFragments()




        // A "moveFragment" extra of "playerFragment" opens the app on the player instead of home;
        // the player tag is not pushed onto the back stack here.
        if (intent.getStringExtra("moveFragment") != null) {

            val fragmentName = intent.getStringExtra("moveFragment")


            if (fragmentName == "playerFragment") {


                if (activeFragment != playerFragment) {
                    fragmentManager.beginTransaction().hide(activeFragment)
                        .show(playerFragment).commit()
                    radioBottomNavigation.restoreDefaultColor()


                    if (cardCurrentPlaying.visibility == CardView.VISIBLE) {
                        cardCurrentPlaying.visibility = CardView.GONE
                    }



                    activeFragment = playerFragment
                }


            }
        }




        // Tapping the now-playing card opens the player when another fragment is showing, and then
        // hides the card.
        cardCurrentPlaying.setOnClickListener {

            if (activeFragment != playerFragment) {
                fragmentManager.beginTransaction().hide(activeFragment).show(playerFragment)
                    .commit()
                radioBottomNavigation.restoreDefaultColor()
                if (cardCurrentPlaying.visibility == View.VISIBLE)
                    cardCurrentPlaying.visibility = View.GONE
                activeFragment = playerFragment
                addWithCheck(FRAG_PLAYER)
                cardCurrentPlaying.visibility = View.GONE

            }
        }




        // Appnext is initialized before its Interstitial object is built below.
        Appnext.init(this)
        // Starts the ad chain: an AdMob failure loads Mintegral, whose failure loads Appnext.
        googleInterstitialAd_load()

        // The Facebook interstitial is built with its id from addata; loadFacebookInterstitialAd
        // attaches facebookInterstitialAdListener when loading it.
        facebookInterstitialAd = com.facebook.ads.InterstitialAd(this,
            NirirSwFmServerData.singleton.addata!!.fbAudienceNetInterstitialId)


        // mintegral video ad..

        mInterstitalVideoHandler= MBInterstitialVideoHandler(this, NirirSwFmServerData.singleton.addata!!.MintegralInterstitial_pId,
            NirirSwFmServerData.singleton.addata!!.MintegralInterstitial_unitId)

        // Mintegral listener: a load failure moves the chain on to Appnext, and a close reloads
        // AdMob and then runs the deferred action.
        mInterstitalVideoHandler!!.setInterstitialVideoListener(object : InterstitialVideoListener {
            override fun onVideoLoadSuccess(ids: MBridgeIds) {
                Log.e("zzzz",  "onVideoLoadSuccess:"+Thread.currentThread())
            }

            override fun onLoadSuccess(ids: MBridgeIds) {
                Log.e("zzzz",  "onLoadSuccess:"+Thread.currentThread())
            }

            // Falls through to Appnext when the Mintegral video fails to load.
            override fun onVideoLoadFail(ids: MBridgeIds, errorMsg: String) {
                Log.e("zzzz", "onVideoLoadFail errorMsg:"+errorMsg);
                loadAppNextInterstitialAd()
            }

            override fun onAdShow(ids: MBridgeIds) {
                Log.e("zzzz",  "onAdShow");
            }

            // Reloads AdMob first so a fresh ad may be ready for the next gated click, then runs
            // the action waiting on this ad.
            override fun onAdClose(mBridgeIds: MBridgeIds, rewardInfo: RewardInfo) {
                Log.e("zzzz", "onAdClose rewardinfo :isCompleteView：" + rewardInfo.isCompleteView());
                googleInterstitialAd_load()
                performActionOnAdClose()
            }

            override fun onShowFail(ids: MBridgeIds, errorMsg: String) {
                Log.e("zzzz", "onShowFail="+errorMsg);
            }

            override fun onVideoAdClicked(ids: MBridgeIds) {
                Log.e("zzzz",  "onVideoAdClicked");
            }

            override fun onVideoComplete(ids: MBridgeIds) {
                Log.e("zzzz",  "onVideoComplete");
            }

            override fun onEndcardShow(mBridgeIds: MBridgeIds) {
                Log.e("zzzz",  "onEndcardShow");
            }

            // Reports only whether the video was watched to the end; nothing else depends on it.
            override fun onAdCloseWithIVReward(ids: MBridgeIds, info: RewardInfo) {
                Log.e("zzzz",  "onAdCloseWithIVReward");
                if(info.isCompleteView()){
                    Log.e("zzzz",  "Video playback/playable is complete.");
                }else{
                    Log.e("zzzz",  "Video playback/playable is not complete.");
                }
            }
        })

        // appnext interstitial ad..
        onAdLoaded = NirirSwFmAdLoadedListener()
        // Appnext error callback, replaced further down by a logging one.
        onAdError = OnAdError {
            //issue has been occurred.
        }
        // Appnext close reloads AdMob and then replays the deferred action.
        onAdClosed = OnAdClosed {
            googleInterstitialAd_load()
            performActionOnAdClose()


        }
        onAdClicked = OnAdClicked {
            // Invoked when the ad has been clicked.
        }

        // The Appnext interstitial gets the id from addata and the four callbacks built above.
        interstitial_Ad = Interstitial(this, NirirSwFmServerData.singleton.addata!!.appnextInterstitialId)
        interstitial_Ad!!.setOnAdClickedCallback(onAdClicked)
        interstitial_Ad!!.setOnAdClosedCallback(onAdClosed)
        interstitial_Ad!!.setOnAdErrorCallback(onAdError)
        interstitial_Ad!!.setOnAdLoadedCallback(onAdLoaded)
        // StartApp needs no separate load call here; showAd is called on it directly when it is
        // the fallback.
        startAppAd = StartAppAd(this)

        // Appnext is loaded right away, so it can serve as a fallback even before AdMob or
        // Mintegral fail.
        loadAppNextInterstitialAd();


        MobileAds.initialize(this) {}
        // Dark status bar icons on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // White status bar on API 21 and above, to pair with the dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(this, android.R.color.white)

        }


        // Starts the network monitor; onResume registers it again and onStop unregisters it.
        networkMonitor.register()

        // Appnext interstitial callbacks
        interstitial_Ad?.setOnAdErrorCallback { s ->
            Log.e("MainActivity", "AppnextInterstitialAd -:: onAdFailedToLoad ::-$s")
        }
        // These two setters replace the Appnext error and close callbacks attached above: errors
        // now log their message, and close keeps reloading AdMob before running the deferred
        // action.
        interstitial_Ad?.setOnAdClosedCallback {
            googleInterstitialAd_load()
            performActionOnAdClose()
        }


        // The activity draws its own navigation, so the action bar is hidden.
        supportActionBar?.hide()


    }

    // The now-playing card's buttons drive the player as its own buttons do.
    private fun play_nxtprev_clicked(action: String) {
        // Maps the card's button codes to player calls; any other string does nothing.
        when (action) {
            "pre" -> playerFragment.playPrev()
            "play" -> playerFragment.play()
            "nxt" -> playerFragment.playNext()
        }
    }

    /**
     * Requests a new AdMob interstitial only when addata has an AdMob id; with no id, nothing
     * loads and googleInterstitialAd keeps its current value.
     */
    fun googleInterstitialAd_load() {
        Log.d("zzzz", "Admobe Request----")
        if (NirirSwFmServerData.singleton.addata!!.googleAdMobInterstitialId != null) {


            Log.d("zzzz",
                "In iF Admobe Request----" + NirirSwFmServerData.singleton.addata!!.googleAdMobInterstitialId
            )

            // A default request with no targeting; the result arrives in the callback below.
            var adRequest = AdRequest.Builder().build()

            com.google.android.gms.ads.interstitial.InterstitialAd.load(
                this,
                NirirSwFmServerData.singleton.addata!!.googleAdMobInterstitialId!!,
                adRequest,
                object : InterstitialAdLoadCallback() {
                    // On failure the stale reference is cleared, so the show paths skip AdMob, and
                    // Mintegral is loaded next in the chain.
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Log.d("zzzz", adError.message)
                        googleInterstitialAd = null
                        loadMintegralInterstitialAd()
                    }

                    // A loaded ad is kept until one of the gated clicks shows it.
                    override fun onAdLoaded(interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd) {
                        Log.d("zzzz", "Ad was Admobe interstitialAd loaded.")
                        googleInterstitialAd = interstitialAd

                    }
                }
            )
        }

    }

    /**
     * The status listener is only registered here. The monitor reports the current state to a
     * listener as soon as it is set, so the value returned is that state.
     */
    fun isNetworkAvailable(): Boolean {
        val isConnected = Ref.ObjectRef<Boolean>()
        // Starts at true, so true is returned if the listener writes no other value before the
        // return.
        isConnected.element = true
        networkMonitor.result = NirirSwFmNetworkStatusListener(isConnected, this)
        return isConnected.element
    }

    public override fun onStop() {
        super.onStop()
        // Stops network callbacks while the screen is not visible; onResume registers them again.
        networkMonitor.unregister()
    }

    public override fun onResume() {
        super.onResume()

        networkMonitor.register()
    }

    // Loads the Mintegral interstitial ad
    private fun loadMintegralInterstitialAd() {
        // Uses !!, so it must only run after onCreate has created the handler.
        mInterstitalVideoHandler!!.load()

    }

    // Loads the Facebook interstitial ad
    private fun loadFacebookInterstitialAd() {
        // Builds a load config with facebookInterstitialAdListener, so dismissals and errors
        // follow the same chain as the other networks.
        val loadAdConfig = facebookInterstitialAd!!.buildLoadAdConfig()
        loadAdConfig.withAdListener(facebookInterstitialAdListener)
        facebookInterstitialAd!!.loadAd(loadAdConfig.build())

    }

    // Loads the Appnext interstitial ad
    private fun loadAppNextInterstitialAd() {
        // Safe call: does nothing if the Appnext object has not been created.
        interstitial_Ad?.loadAd()
    }

    // Runs the action that was put off until the ad closed, chosen by operationCode
    internal fun performActionOnAdClose() {
        // Each branch redoes what the matching direct click handler does, but from the op_* fields
        // stored at click time; codes 5 to 7 drive the player instead.
        Log.e("MainActivity", "-:: performActionOnAdClose ::-\noperationCode is $operationCode")

        if (operationCode == PERATION_FROM_RCV_POPULAR_ADAPTER_HOLDER_ITEM_CLICKAD) {
            try {
                // commitAllowingStateLoss is used because this may run from an ad callback after
                // the activity saved its state, when commit() would throw; other
                // IllegalStateExceptions are caught and shown as a toast.
                fragmentManager.beginTransaction()
                    .hide(activeFragment)
                    .show(playerFragment)
                    .commitAllowingStateLoss()

                this.activeFragment = playerFragment
                radioBottomNavigation.restoreDefaultColor()
                if (cardCurrentPlaying.visibility == View.VISIBLE)
                    cardCurrentPlaying.visibility = View.GONE

                // Builds the same "[a,b,c]" style playlist as onPopulerItemClick, from the stored
                // list.
                val playObj = Gson().toJson(op_onRcvPopularAdapterHolderItemClickAd_Popular)
                val objsStr = StringBuilder("[")
                for (i in op_onRcvPopularAdapterHolderItemClickAd_SortPopList!!.indices) {
                    if (i == op_onRcvPopularAdapterHolderItemClickAd_SortPopList!!.size-1) {
                        objsStr.append(Gson().toJson(op_onRcvPopularAdapterHolderItemClickAd_SortPopList!![i]) +"]")
                    } else
                        objsStr.append(Gson().toJson(op_onRcvPopularAdapterHolderItemClickAd_SortPopList!![i]) +",")
                }

                // The stored fields are read with !!, so the ad-gated click must have set them
                // before this code runs.
                addToRecentList(op_onRcvPopularAdapterHolderItemClickAd_Popular!!)
                playerFragment.updatePlayer(playObj, objsStr.toString(), op_onRcvPopularAdapterHolderItemClickAd_Title!!)
                playerListFragment.updateFromPopular(op_onRcvPopularAdapterHolderItemClickAd_SortPopList!!, op_onRcvPopularAdapterHolderItemClickAd_Title!!)
                addWithCheck(FRAG_PLAYER)
            } catch (e1: java.lang.IllegalStateException) {
                Toast.makeText(this, "Some error occurred, Please try again", Toast.LENGTH_SHORT).show()
                e1.printStackTrace()
            }
        }
        else if (operationCode == PERATION_FROM_FAVORITE_ITEM_CLICKAD) {
            try {
                fragmentManager.beginTransaction()
                    .hide(activeFragment)
                    .show(playerFragment)
                    .commitAllowingStateLoss()

                this.activeFragment = playerFragment
                radioBottomNavigation.restoreDefaultColor()
                if (cardCurrentPlaying.visibility == View.VISIBLE)
                    cardCurrentPlaying.visibility = View.GONE

                val playObj = Gson().toJson(op_onFavoriteItemClickAd_Popular!!)
                val objsStr = StringBuilder("[")
                // The favorite list is read from the singleton when the ad closes, so favorites
                // changed in the meantime show up in the playlist.
                for (i in NirirSwFmServerData.singleton.favorite!!.indices){
                    if (i == NirirSwFmServerData.singleton.favorite!!.size-1) {
                        objsStr.append(Gson().toJson(NirirSwFmServerData.singleton.favorite!![i]) +"]")
                    }
                    else
                        objsStr.append(Gson().toJson(NirirSwFmServerData.singleton.favorite!![i]) +",")
                }

                addToRecentList(op_onFavoriteItemClickAd_Popular!!)
                playerFragment.updatePlayer(playObj, objsStr.toString(), op_onFavoriteItemClickAd_Title!!)
                playerListFragment.updateFromPopular(NirirSwFmServerData.singleton.favorite!!, op_onFavoriteItemClickAd_Title!!)
                addWithCheck(FRAG_PLAYER)
            } catch (e1: java.lang.IllegalStateException) {
                Toast.makeText(this, "Some error occurred, Please try again", Toast.LENGTH_SHORT).show()
                e1.printStackTrace()
            }
        }
        else if (operationCode == PERATION_FROM_ITEM_CLICKAD) {
            // Replays onItemClickAd: shows the station list for the stored category.
            try {
                fragmentManager.beginTransaction()
                    .hide(activeFragment)
                    .show(radioStationListFragment)
                    .commitAllowingStateLoss()
                activeFragment = radioStationListFragment
                radioStationListFragment.updateFromCategory(op_onItemClickAd_Category!!)
                addWithCheck(FRAG_STATION_LIST)
            } catch (e1: java.lang.IllegalStateException) {
                Toast.makeText(this, "Some error occurred, Please try again", Toast.LENGTH_SHORT).show()
                e1.printStackTrace()
            }
        }
        else if (operationCode == PERATION_FROM_CAT_LIST_ITEM_CLICK) {
            // Replays onCatListItemClickAd, opening the player with the stored category list.
            try {
                fragmentManager.beginTransaction()
                    .hide(activeFragment)
                    .show(playerFragment)
                    .commitAllowingStateLoss()

                activeFragment = playerFragment
                if (cardCurrentPlaying.visibility == View.VISIBLE)
                    cardCurrentPlaying.visibility = View.GONE

                val playObj = Gson().toJson(op_onCatListItemClick_CatList!!)
                val objsStr = StringBuilder("[")
                for (i in op_onCatListItemClick_CateListArray!!.indices){
                    if (i == op_onCatListItemClick_CateListArray!!.size-1) {
                        objsStr.append(Gson().toJson(op_onCatListItemClick_CateListArray!![i]) +"]")
                    }
                    else
                        objsStr.append(Gson().toJson(op_onCatListItemClick_CateListArray!![i]) +",")
                }

                // Converts the stored NirirSwFmCatList entry through the category-list overload
                // before saving it.
                addToRecentList(op_onCatListItemClick_CatList!!)
                radioBottomNavigation.restoreDefaultColor()
                playerFragment.updatePlayer(playObj, objsStr.toString(), op_onCatListItemClick_Title!!)
                playerListFragment.updateFromCateList(op_onCatListItemClick_CateListArray!!, op_onCatListItemClick_Title!!)
                addWithCheck(FRAG_PLAYER)
            } catch (e1: java.lang.IllegalStateException) {
                Toast.makeText(this, "Some error occurred, Please try again", Toast.LENGTH_SHORT).show()
                e1.printStackTrace()
            }
        }
        else if (operationCode == PERFORM_FROM_BUTTON_PLAY_PAUSE) {
            // Button codes call the player directly, with no fragment switch.
            playerFragment.play()
        }
        else if (operationCode == PERFORM_FROM_BUTTON_PLAY_NEXT) {
            playerFragment.playNext()
        }
        else if (operationCode == PERFORM_FROM_BUTTON_PLAY_PREV) {
            playerFragment.playPrev()
        }
    }

    /**
     * Creates all eight fragments once, adds them to one container under their tags, hides them
     * all and shows home. Switching only hides and shows, so each fragment keeps its state.
     */
    private fun initFragments(){
        homeFragment = NirirSwFmHomeFragment()
        categoryFragment = NirirSwFmCategoryFragment()
        favoriteFragment = NirirSwFmFavoriteFragment()
        timerFragment = NirirSwFmTimerFragment()
        settingFragment = NirirSwFmSettingFragment()
        radioStationListFragment = NirirSwFmRadioStationListFragment()
        playerFragment = NirirSwFmPlayerFragment()
        playerListFragment = NirirSwFmPlayerListFragment()

        // The player fragment gets the bottom navigation and the card's views, so it can update
        // the card's icon, title and thumbnail.
        playerFragment.radioBottomNavigation = radioBottomNavigation
        playerFragment.ivPlayArg = ivPlay
        playerFragment.tvTitleArg = tvStationName
        playerFragment.ivRadioStationThumbArg = ivStudioImage
        fragmentManager = supportFragmentManager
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
        // Home is the first active fragment; the back stack starts empty.
        activeFragment = homeFragment
    }

    /**
     * Toggles the now-playing card: a visible card is hidden; a hidden card is shown only when the
     * player is not on screen and music is playing.
     */
    override fun onNavMicClick() {
        // Toggle the current-playing card visibility
       if(cardCurrentPlaying.visibility == View.VISIBLE) cardCurrentPlaying.visibility = View.GONE else{
           if(activeFragment != playerFragment){
               if(playerFragment.isMusicPlaying()){
                   cardCurrentPlaying.visibility = View.VISIBLE
                   val currentPlaylingObj = playerFragment.getCurrentPlayingObj()
                   // Glide loads the current station's thumbnail into the card; its name goes into
                   // the title.
                   Glide.with(this).load(currentPlaylingObj.thumb).into(ivStudioImage)
                   tvStationName.text = currentPlaylingObj.name
                   // Shows the pause icon while the player plays and the play icon otherwise.
                   ivPlay.setImageResource(if (playerFragment.isPlayerPlaying()) R.drawable.swrpause else R.drawable.swrplay)
                   // Prev and next on the card follow whether the player has its own controls
                   // enabled.
                   if(playerFragment.getIsControllsEnabled()) enableOtherControllers() else disableOtherControllers()
               }

           }
       }
    }

    /**
     * Dims and disables the card's prev and next buttons, while play stays usable.
     */
    private fun disableOtherControllers(){
        ivNext.alpha = .5f
        ivPrev.alpha = .5f
        ivNext.isEnabled = false
        ivPrev.isEnabled = false
    }

    private fun enableOtherControllers(){
        ivNext.alpha = 1.0f
        ivPrev.alpha = 1.0f
        ivNext.isEnabled = true
        ivPrev.isEnabled = true
    }

    /**
     * Tab clicks clear the back stack and push only the new tab. With a single entry, back takes
     * the else branch of onBackPressed and returns home. A click on the tab already showing leaves
     * the stack empty.
     */
    override fun onNavCategoryClick() {
        fragmentNavigationStack.clear()
        if(activeFragment != categoryFragment){
            fragmentManager.beginTransaction().hide(activeFragment).show(categoryFragment).commit()
            activeFragment = categoryFragment
            addWithCheck(FRAG_CATEGOTY)
        }
    }

    override fun onNavForYouClick() {
        fragmentNavigationStack.clear()
        if (activeFragment != favoriteFragment) {
            fragmentManager.beginTransaction().hide(activeFragment).show(favoriteFragment).commit()
            activeFragment = favoriteFragment
            addWithCheck(FRAG_FAVORITE)
        }
    }

    override fun onNavTimerClick() {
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


    /**
     * Pops one entry and shows the fragment of the new top tag. Example: stack [FRAG_STATION_LIST,
     * FRAG_PLAYER] on the player; back removes FRAG_PLAYER and shows the station list. With one
     * entry or none, it goes home, or on home opens the exit sheet.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {

        if (fragmentNavigationStack.size > 1) {

            // The player list is never pushed (addWithCheck skips it), so back from it returns to
            // the player without popping the stack.
            if (activeFragment == playerListFragment) {
                fragmentManager.beginTransaction().hide(activeFragment).show(playerFragment)
                    .commit()
                activeFragment = playerFragment

                radioBottomNavigation.restoreDefaultColor()

                if (cardCurrentPlaying.visibility == View.VISIBLE) {
                    cardCurrentPlaying.visibility = View.GONE
                }

                return
            }

            // The last entry is the current screen; removing it leaves the screen to restore on
            // top.
            fragmentNavigationStack.removeAt(fragmentNavigationStack.size - 1)

            val stackPosition = fragmentNavigationStack[fragmentNavigationStack.size - 1]

            if (stackPosition == FRAG_PLAYER) {

                if (activeFragment != playerFragment) {
                    fragmentManager.beginTransaction().hide(activeFragment).show(playerFragment)
                        .commit()

                    radioBottomNavigation.restoreDefaultColor()

                    if (cardCurrentPlaying.visibility == View.VISIBLE) {
                        cardCurrentPlaying.visibility = View.GONE
                    }
                    activeFragment = playerFragment
                }
            } else if (stackPosition == FRAG_HOME) {
                // Restoring home resets the icons and then highlights the category icon.
                if (activeFragment != homeFragment) {
                    fragmentManager.beginTransaction().hide(activeFragment).show(homeFragment)
                        .commit()

                    radioBottomNavigation.restoreDefaultColor()

                    radioBottomNavigation.restoreDefaultColor()
                    radioBottomNavigation.ivCategory.setColorFilter(Color.parseColor("#4F2061"))
                    activeFragment = homeFragment
                }
            } else if (stackPosition == FRAG_CATEGOTY) {

                if (activeFragment != categoryFragment) {

                    fragmentManager.beginTransaction().hide(activeFragment).show(categoryFragment)
                        .commit()

                    radioBottomNavigation.restoreDefaultColor()
                    radioBottomNavigation.ivCategory.setColorFilter(Color.parseColor("#4F2061"))

                    activeFragment = categoryFragment
                }
            } else if (stackPosition == FRAG_FAVORITE) {

                if (activeFragment != favoriteFragment) {

                    fragmentManager.beginTransaction().hide(activeFragment).show(favoriteFragment)
                        .commit()

                    radioBottomNavigation.restoreDefaultColor()
                    radioBottomNavigation.ivForYou.setColorFilter(Color.parseColor("#4F2061"))
                    activeFragment = favoriteFragment
                }
            } else if (stackPosition == FRAG_PLAYER_LIST) {
                // The player list tag is never pushed by addWithCheck, so this branch is only
                // reached if the stack holds it some other way.
                if (activeFragment != playerListFragment) {
                    fragmentManager.beginTransaction().hide(activeFragment).show(playerListFragment)
                        .commit()


                    activeFragment = playerListFragment

                }
            } else if (stackPosition == FRAG_STATION_LIST) {
                if (activeFragment != radioStationListFragment) {
                    fragmentManager.beginTransaction().hide(activeFragment)
                        .show(radioStationListFragment)
                        .commit()


                    activeFragment = radioStationListFragment

                }
            } else if (stackPosition == FRAG_SETTING) {

                if (activeFragment != settingFragment) {

                    fragmentManager.beginTransaction().hide(activeFragment).show(settingFragment)
                        .commit()

                    radioBottomNavigation.restoreDefaultColor()
                    radioBottomNavigation.ivSetting.setColorFilter(Color.parseColor("#4F2061"))
                    activeFragment = settingFragment
                }
            } else if (stackPosition == FRAG_TIMMER) {

                if (activeFragment != timerFragment) {


                    fragmentManager.beginTransaction().hide(activeFragment).show(timerFragment)
                        .commit()

                    radioBottomNavigation.restoreDefaultColor()
                    radioBottomNavigation.ivTimer.setColorFilter(Color.parseColor("#4F2061"))
                    activeFragment = timerFragment
                }
            }

        } else {

            // At most one entry: from any other fragment, back clears the stack and shows home; on
            // home it opens the exit sheet.
            if (activeFragment != homeFragment) {
                fragmentNavigationStack.clear()
                fragmentManager.beginTransaction().hide(activeFragment).show(homeFragment)
                    .commit()
                activeFragment = homeFragment

                radioBottomNavigation.restoreDefaultColor()
            } else {

                // The exit sheet comes from getInstance and is shown through the support fragment
                // manager under the tag "Dialog".
                val exitBottomSheetDialog: NirirSwFmExitBottomSheetDialog = NirirSwFmExitBottomSheetDialog.getInstance();
                exitBottomSheetDialog.setCancelable(true);
                exitBottomSheetDialog.show(supportFragmentManager, "Dialog");
            }
        }
    }

    /**
     * Toggles a station in favorites. A station matches when both its "id" and "url" equal those
     * in the JSON; if several match, the last one's index is used. New stations go to the front.
     * getString throws a JSONException if either key is missing.
     */
    override fun onFavClick(jsonObject: String) {
        var isAdd = true
        var position = -1
        val jsonObjectLocal = JSONObject(jsonObject)
        for ((adapterPosition, i) in NirirSwFmServerData.singleton.favorite!!.withIndex()) {
            if (i.id!! == jsonObjectLocal.getString("id") && i.url!! == jsonObjectLocal.getString("url")) {
                position = adapterPosition
                isAdd = false
            }
        }
        if (isAdd) {
            // A new list is built and assigned back instead of changing the current list in place.
            val lcl = ArrayList<NirirSwFmPopular>()
            lcl.addAll(NirirSwFmServerData.singleton.favorite!!)
            lcl.add(0, Gson().fromJson(jsonObject, NirirSwFmPopular::class.java))
            NirirSwFmServerData.singleton.favorite = lcl
            // The whole singleton is written through the favorite JSON helper after each change,
            // so favorites outlast a restart.
            NirirSwFmFavoriteJson(this).writeJsonObject(NirirSwFmServerData.singleton)
            Toast.makeText(this, "Added to favorite", Toast.LENGTH_SHORT).show()
        } else {
            val lcl = ArrayList<NirirSwFmPopular>()
            lcl.addAll(NirirSwFmServerData.singleton.favorite!!)
            lcl.removeAt(position)
            NirirSwFmServerData.singleton.favorite = lcl
            NirirSwFmFavoriteJson(this).writeJsonObject(NirirSwFmServerData.singleton)
            Toast.makeText(this, "Removed from favorite", Toast.LENGTH_SHORT).show()
        }
        // Home and favorite screens reload so the change shows at once.
        homeFragment.refreshData()
        favoriteFragment.initFavoriteData()
    }


    /**
     * Moves a station to the front of the recent list, matched by id and url. Example: [A,B,C]
     * with C clicked gives [C,A,B]; a new D gives [D,C,A,B]. If the station is already first, it
     * returns early, with no write and no home refresh.
     */
    private fun addToRecentList(popularArg: NirirSwFmPopular) {
        var isExists = false
        var position = -1
        var objectIdx = 0
        for (item in NirirSwFmServerData.singleton.recent!!) {
            if (item.id!! == popularArg.id && item.url!! == popularArg.url) {
                isExists = true
                position = objectIdx
            }
            objectIdx++
        }
        if (isExists) { //its exists
            if (position == 0) return
            val cu = NirirSwFmServerData.singleton.recent!![position]
            val redo = ArrayList<NirirSwFmPopular>()
            redo.addAll(NirirSwFmServerData.singleton.recent!!)
            redo.removeAt(position)
            redo.add(0, cu)
            NirirSwFmServerData.singleton.recent = redo

        } else { //new one
            val lcl = ArrayList<NirirSwFmPopular>()
            lcl.addAll(NirirSwFmServerData.singleton.recent!!)
            lcl.add(0, popularArg)
            NirirSwFmServerData.singleton.recent = lcl
        }
        // When the list passes 26 entries, the first 27 are kept; a list of 28 loses its last,
        // oldest entry, so the list holds at most 27.
        if (NirirSwFmServerData.singleton.recent!!.size > 26) {
            var indexCount = 0
            val prepareOrg = ArrayList<NirirSwFmPopular>()
            for (i in NirirSwFmServerData.singleton.recent!!) {
                if (indexCount < 27) prepareOrg.add(i)
                indexCount++
            }
            NirirSwFmServerData.singleton.recent = prepareOrg
        }
        // The recent list is saved through its JSON helper, then home is refreshed to show the new
        // order.
        NirirSwFmRecentJson(this).writeJsonObject(NirirSwFmServerData.singleton)
        homeFragment.refreshData()
    }

    /**
     * Same rules as the NirirSwFmPopular overload, for category-list entries.
     */
    private fun addToRecentList(popularArg: NirirSwFmCatList) {
        val name  = popularArg.name
        Log.e("MainActivity", "\n-:: ADD TO RECENT ::-\nName :: $name and size is :: ${NirirSwFmServerData.singleton.recent!!.size}" )
        var isExists = false
        var position = -1
        var objectIdx = 0
        for (item in NirirSwFmServerData.singleton.recent!!) {
            if (item.id!! == popularArg.id && item.url!! == popularArg.url) {
                isExists = true
                position = objectIdx
            }
            objectIdx++
        }
        if (isExists) { //its exists
            if (position == 0) return
            val cu = NirirSwFmServerData.singleton.recent!![position]
            val redo = ArrayList<NirirSwFmPopular>()
            redo.addAll(NirirSwFmServerData.singleton.recent!!)
            redo.removeAt(position)
            redo.add(0, cu)
            NirirSwFmServerData.singleton.recent = redo

        } else { //new one
            val lcl = ArrayList<NirirSwFmPopular>()
            lcl.addAll(NirirSwFmServerData.singleton.recent!!)
            // The recent list holds NirirSwFmPopular, so the entry is converted by a Gson round
            // trip; only fields with matching JSON names carry over.
            lcl.add(0, Gson().fromJson(Gson().toJson(popularArg), NirirSwFmPopular::class.java))
            NirirSwFmServerData.singleton.recent = lcl
        }
        if (NirirSwFmServerData.singleton.recent!!.size > 26) {
            var indexCount = 0
            val prepareOrg = ArrayList<NirirSwFmPopular>()
            for (i in NirirSwFmServerData.singleton.recent!!) {
                if (indexCount < 27) prepareOrg.add(i)
                indexCount++
            }
            NirirSwFmServerData.singleton.recent = prepareOrg
        }
        NirirSwFmRecentJson(this).writeJsonObject(NirirSwFmServerData.singleton)
        homeFragment.refreshData()
    }

    /**
     * Shows the timer fragment, highlights its icon and pushes its tag.
     */
    override fun onTimerClick(jsonObject: String) {
        fragmentManager.beginTransaction().hide(activeFragment).show(timerFragment)
            .commit()
        activeFragment = timerFragment
        radioBottomNavigation.restoreDefaultColor()
        radioBottomNavigation.ivTimer.setColorFilter(Color.parseColor("#4F2061"))
        addWithCheck(FRAG_TIMMER)
    }

    /**
     * Opens the player list; the bottom icon highlight ends on ForYou when the title is "Favorite"
     * and on Category otherwise.
     */
    override fun onListClick(title: String, jsonObject: String, objsList: String) {
        fragmentManager.beginTransaction().hide(activeFragment).show(playerListFragment)
            .commit()
        activeFragment = playerListFragment
        radioBottomNavigation.restoreDefaultColor()
        radioBottomNavigation.ivForYou.setColorFilter(Color.parseColor("#4F2061"))
        // addWithCheck ignores the player list tag, so this call adds nothing to the stack.
        addWithCheck(FRAG_PLAYER_LIST)
        Log.d("Fav", "onListClick: $title")
        if (title == "Favorite") {
            radioBottomNavigation.restoreDefaultColor()
            radioBottomNavigation.ivForYou.setColorFilter(Color.parseColor("#4F2061"))
        } else {
            radioBottomNavigation.restoreDefaultColor()
            radioBottomNavigation.ivCategory.setColorFilter(Color.parseColor("#4F2061"))
        }
    }

    /**
     * Pushes a tag unless it is the player list or equals the current top. Example: [FRAG_HOME]
     * plus FRAG_PLAYER gives [FRAG_HOME, FRAG_PLAYER]; pushing FRAG_PLAYER again changes nothing,
     * so one back press leaves the player.
     */
    private fun addWithCheck(stackIt: String) {
        if (stackIt != FRAG_PLAYER_LIST) {
            if (fragmentNavigationStack.isEmpty()) fragmentNavigationStack.add(stackIt)
            else {
                if (stackIt != fragmentNavigationStack[fragmentNavigationStack.size - 1]) fragmentNavigationStack.add(stackIt)
            }
        }
    }

    /**
     * Shares a text with the station's "name" and the app name through the system chooser;
     * getString throws a JSONException if "name" is missing.
     */
    override fun onShareClick(jsonObject: String) {
        val jsonObjectLocal = JSONObject(jsonObject)
        var shareBody =
            "To Listen " + jsonObjectLocal.getString("name") + " Station On " + getString(R.string.app_name) + "\n"
        shareBody =
            """${shareBody}Download App Now
https://play.google.com/store/apps/details?id=$packageName"""
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
        startActivity(Intent.createChooser(sharingIntent, "Share with"))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code REQ_SEARCH_ACTIVITY with RESULT_OK are handled here. Every
        // other result is just passed to super.
        if (requestCode == REQ_SEARCH_ACTIVITY && resultCode == RESULT_OK) {
            val results: String? = data?.getStringExtra("result")
            // The !! throws if the result extra is missing; the player starts the search result
            // before the fragment switch.
            playerFragment.playFromSearch(results!!)
            fragmentManager.beginTransaction().hide(activeFragment).show(playerFragment).commit()
            activeFragment = playerFragment
            if (cardCurrentPlaying.visibility == View.VISIBLE) {
                cardCurrentPlaying.visibility = View.GONE
            }
            addWithCheck(FRAG_PLAYER)
            // The same result JSON is parsed into a NirirSwFmPopular so it can be added to the
            // recent list.
            val popularFromSearch: NirirSwFmPopular = Gson().fromJson(results, NirirSwFmPopular::class.java)
            addToRecentList(popularFromSearch)
        }
    }

    /**
     * Lets another fragment pause playback through this activity.
     */
    override fun onCommandToPauseMusic() {
        playerFragment.onPauseCommand()
    }

}
