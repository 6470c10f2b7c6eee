package com.renlenix.nigerradioonlinefmam

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.appnext.ads.interstitial.Interstitial
import com.appnext.core.callbacks.OnAdClicked
import com.appnext.core.callbacks.OnAdClosed
import com.appnext.core.callbacks.OnAdError
import com.appnext.core.callbacks.OnAdLoaded
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.FullScreenContentCallback
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler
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
import com.renlenix.nigerradioonlinefmam.util.NetworkMonitorUtil
import com.renlenix.nigerradioonlinefmam.view.NirirSwFmRadioBottomNavigation

class NirirSwFmMainActivity : AppCompatActivity(), NirirSwFmRcvCategoryAdapter.CatHolderListener, NirirSwFmRcvRecentAdapter.RecentHolderListener, NirirSwFmRcvFavoriteAdapter.ForYouHolderListener, NirirSwFmRcvPopularAdapter.PopularHolderListener, NirirSwFmRadioBottomNavigation.RadioBottomNavigationListener, NirirSwFmCatListHolderHolderListener, NirirSwFmPlayerFragment.PlayerFragmentInterface, NirirSwFmTimerFragment.TimerFragmentListener, NirirSwFmRcvCategoryAdapterAd.RcvCategoryAdapterAdListener, NirirSwFmRcvPopularAdapterAd.RcvPopularAdapterHolderListenerAd, NirirSwFmRcvFavoriteAdapterAd.RcvFavoriteHolderListenerAd, NirirSwFmRcvStationListAdapterAd.RcvStationListHolderListenerAd {
    private lateinit var fragmentManager: FragmentManager
    private var playerFragment: NirirSwFmPlayerFragment? = null
    private var homeFragment: NirirSwFmHomeFragment? = null
    private var categoryFragment: NirirSwFmCategoryFragment? = null
    private var favoriteFragment: NirirSwFmFavoriteFragment? = null
    private var settingFragment: NirirSwFmSettingFragment? = null
    private var timerFragment: NirirSwFmTimerFragment? = null
    private var playerListFragment: NirirSwFmPlayerListFragment? = null
    private var radioStationListFragment: NirirSwFmRadioStationListFragment? = null


    private var activeFragment: Fragment? = null

    private var appObject: NirirSwFmApp? = null


    companion object {
        /**
         * Request code used to tell the search activity's result apart from others.
         */
        const val REQ_SEARCH_ACTIVITY = 1010
    }

    /**
     * Tag strings for the fragments.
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
     * Values for operationCode that tell performActionOnAdClose which deferred action to run. The
     * value is -1 while none is set.
     */
    private val PERATION_FROM_RCV_POPULAR_ADAPTER_HOLDER_ITEM_CLICKAD = 1
    private val PERATION_FROM_FAVORITE_ITEM_CLICKAD = 2
    private val PERATION_FROM_ITEM_CLICKAD = 3
    private val PERATION_FROM_CAT_LIST_ITEM_CLICK = 4
    private val PERFORM_FROM_BUTTON_PLAY_PAUSE = 5
    private val PERFORM_FROM_BUTTON_PLAY_NEXT = 6
    private val PERFORM_FROM_BUTTON_PLAY_PREV = 7
    private var operationCode = -1

    /**
     * The op_ fields keep the arguments of an item click so the action can run after an
     * interstitial has closed.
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
     * Starts at 1, not 0, so the first ad comes on the fourth button click and not the first.
     */
    private var buttonClickCountForInterstitialAd = 1
    // Maintains the adapter item click count for interstitial ads
    private var itemClickCountForInterstitial = 0

    private var cardCurrentPlaying: CardView? = null
    private var ivPlay: ImageView? = null
    private var ivPrev: ImageView? = null
    private var ivNext: ImageView? = null
    private var tvStationName: TextView? = null
    private var ivStudioImage: ImageView? = null
    private var radioBottomNavigation: NirirSwFmRadioBottomNavigation? = null

    /**
     * Holds fragment tags in the order they were visited.
     */
    private var fragmentNavigationStack = ArrayList<String>()

    private val networkMonitor = NetworkMonitorUtil(this)

    var googleInterstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd? = null
    private var mInterstitalVideoHandler: MBInterstitialVideoHandler? = null
    private var interstitial_Ad: Interstitial? = null
    private var onAdLoaded: OnAdLoaded? = null
    private var onAdClicked: OnAdClicked? = null
    private var onAdClosed: OnAdClosed? = null
    private var onAdError: OnAdError? = null
    private var startAppAd: StartAppAd? = null



    // START FB IAD

    private var facebookInterstitialAd: com.facebook.ads.InterstitialAd? = null

    // create a listener for interstitial events
    private val facebookInterstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
        override fun onInterstitialDisplayed(ad: Ad?) {
            Log.e("MainActivity", "FacebookInterstitialAd -:: onInterstitialDisplayed ::-")
        }

        override fun onAdClicked(ad: Ad?) {
            Log.e("MainActivity", "FacebookInterstitialAd -:: onAdClicked ::-")
        }

        // Closing the Facebook interstitial reloads the Google ad and then runs the stored action,
        // the same as the Google dismiss path.
        override fun onInterstitialDismissed(ad: Ad?) {
            Log.e("MainActivity", "FacebookInterstitialAd -:: onInterstitialDismissed ::-")
            googleInterstitialAd_load()
            performActionOnAdClose()
        }

        override fun onError(ad: Ad?, adError: AdError?) {
            Log.e("MainActivity", "FacebookInterstitialAd -:: onError ::-")
            // A Facebook error only starts loading an Appnext ad and does not run the stored
            // action.
            loadAppNextInterstitialAd()
        }

        override fun onAdLoaded(ad: Ad?) {
            Log.e("MainActivity", "FacebookInterstitialAd -:: onAdLoaded ::-")
        }

        override fun onLoggingImpression(ad: Ad?) {
            Log.e("MainActivity", "FacebookInterstitialAd -:: onLoggingImpression ::-")
        }
    }


// END FB IAD


    override fun updateRecentData(popular: NirirSwFmPopular) {
        addToRecentList(popular)
    }

    override fun onPlayButtonClick() {
        // The chosen action is stored before any ad so that performActionOnAdClose can run it once
        // the ad is gone, whichever ad network ends up showing.
        operationCode = PERFORM_FROM_BUTTON_PLAY_PAUSE
        // Every fourth button click shows an interstitial ad first
        if (buttonClickCountForInterstitialAd % 4 == 0) {
            // Incremented before the two-second loader so that more clicks during the delay do not
            // land on a multiple of four again.
            buttonClickCountForInterstitialAd++
            showLoaderForAd {
                if (googleInterstitialAd != null) {
                    googleInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            // The Google ad is shown only once, so a new one is loaded before the
                            // stored action runs.
                            googleInterstitialAd_load()
                            performActionOnAdClose()
                        }

                        // A Google ad that fails to show still runs the stored action, so the
                        // click is not lost.
                        override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                            performActionOnAdClose()
                        }
                    }
                    googleInterstitialAd?.show(this)
                } else {
                    // Fallback order when no Google ad is loaded: the MBridge video if it is
                    // ready, then the Appnext interstitial if it is loaded, then StartApp.
                    if (mInterstitalVideoHandler != null && mInterstitalVideoHandler!!.isReady) {
                        mInterstitalVideoHandler?.show()
                        // This branch and the Appnext one below return without calling
                        // performActionOnAdClose, so the stored action runs only if that ad's own
                        // callbacks trigger it.
                        return@showLoaderForAd
                    }
                    if (interstitial_Ad != null && interstitial_Ad?.isAdLoaded!!) {
                        interstitial_Ad!!.showAd()
                        return@showLoaderForAd
                    }
                    startAppAd?.showAd(object : AdDisplayListener {
                        override fun adHidden(ad: com.startapp.sdk.adsbase.Ad?) {
                            performActionOnAdClose()
                        }

                        override fun adDisplayed(ad: com.startapp.sdk.adsbase.Ad?) {
                        }

                        override fun adClicked(ad: com.startapp.sdk.adsbase.Ad?) {
                        }

                        // If StartApp cannot display, the stored action runs straight away, as it
                        // does when the ad is closed.
                        override fun adNotDisplayed(ad: com.startapp.sdk.adsbase.Ad?) {
                            performActionOnAdClose()
                        }
                    })
                }
            }
        } else {
            // Counted even when no ad is due, so every button click moves toward the next ad.
            buttonClickCountForInterstitialAd++
            performActionOnAdClose()
        }
    }

    // Shows a loading dialog for two seconds, then runs the callback
    private fun showLoaderForAd(callback: View.OnClickListener) {
        val context: Context = this
        val builder = AlertDialog.Builder(context)
        builder.setView(LayoutInflater.from(context).inflate(R.layout.nirirswloading_dialog, null, false))
        val dialog = builder.create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        // Looper.myLooper() is null on a thread without a looper, so this must be called from the
        // UI thread.
        Handler(Looper.myLooper()!!).postDelayed({
            dialog.dismiss()
            callback.onClick(null)
        }, 2000L)
    }

    override fun onPrevButtonClick() {
        operationCode = PERFORM_FROM_BUTTON_PLAY_PREV
        // Every fourth button click shows an interstitial ad first
        if (buttonClickCountForInterstitialAd % 4 == 0) {
            buttonClickCountForInterstitialAd++
            showLoaderForAd {
                if (googleInterstitialAd != null) {
                    googleInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            googleInterstitialAd_load()
                            performActionOnAdClose()
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                            performActionOnAdClose()
                        }
                    }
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
                    startAppAd?.showAd(object : AdDisplayListener {
                        override fun adHidden(ad: com.startapp.sdk.adsbase.Ad?) {
                            performActionOnAdClose()
                        }

                        override fun adDisplayed(ad: com.startapp.sdk.adsbase.Ad?) {
                        }

                        override fun adClicked(ad: com.startapp.sdk.adsbase.Ad?) {
                        }

                        override fun adNotDisplayed(ad: com.startapp.sdk.adsbase.Ad?) {
                            performActionOnAdClose()
                        }
                    })
                }
            }
        } else {
            buttonClickCountForInterstitialAd++
            performActionOnAdClose()
        }
    }

    override fun onNextButtonClick() {
        operationCode = PERFORM_FROM_BUTTON_PLAY_NEXT
        // Every fourth button click shows an interstitial ad first
        if (buttonClickCountForInterstitialAd % 4 == 0) {
            buttonClickCountForInterstitialAd++
            showLoaderForAd {
                if (googleInterstitialAd != null) {
                    googleInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            googleInterstitialAd_load()
                            performActionOnAdClose()
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                            performActionOnAdClose()
                        }
                    }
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
                    startAppAd?.showAd(object : AdDisplayListener {
                        override fun adHidden(ad: com.startapp.sdk.adsbase.Ad?) {
                            performActionOnAdClose()
                        }

                        override fun adDisplayed(ad: com.startapp.sdk.adsbase.Ad?) {
                        }

                        override fun adClicked(ad: com.startapp.sdk.adsbase.Ad?) {
                        }

                        override fun adNotDisplayed(ad: com.startapp.sdk.adsbase.Ad?) {
                            performActionOnAdClose()
                        }
                    })
                }
            }
        } else {
            buttonClickCountForInterstitialAd++
            performActionOnAdClose()
        }
    }
}
