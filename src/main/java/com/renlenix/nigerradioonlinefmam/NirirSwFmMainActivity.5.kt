package com.renlenix.nigerradioonlinefmam

import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.appnext.ads.interstitial.Interstitial
import com.appnext.base.Appnext
import com.appnext.core.callbacks.OnAdClicked
import com.appnext.core.callbacks.OnAdClosed
import com.appnext.core.callbacks.OnAdError
import com.appnext.core.callbacks.OnAdLoaded
import com.google.android.gms.ads.FullScreenContentCallback
import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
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
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmPlayerFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmTimerFragment
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmCatList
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
    NirirSwFmRcvStationListAdapterAd.RcvStationListHolderListenerAd {

    companion object

    // Variables

    private lateinit var cardCurrentPlaying: CardView
    private lateinit var tvStationName: TextView
    private lateinit var ivStudioImage: ImageView
    private lateinit var ivPrev: ImageView
    private lateinit var ivPlay: ImageView
    private lateinit var ivNext: ImageView

    private lateinit var fragmentManager: FragmentManager
    private lateinit var activeFragment: Fragment

    private lateinit var radioBottomNavigation: NirirSwFmRadioBottomNavigation
    private lateinit var playerFragment: NirirSwFmPlayerFragment
    // Facebook Ad
    private var facebookInterstitialAd: com.facebook.ads.InterstitialAd? = null

    var googleInterstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd? = null
    private var itemClickCountForInterstitial = 0

    // mintegral video ad..
    var mInterstitalVideoHandler: MBInterstitialVideoHandler? = null

    // appnext interstitial ad..
    private var interstitial_Ad: Interstitial? = null
    private var onAdLoaded: OnAdLoaded? = null
    private var onAdError: OnAdError? = null
    private var onAdClosed: OnAdClosed? = null
    private var onAdClicked: OnAdClicked? = null

    // startapp Interstitial

    private var startAppAd: StartAppAd? = null

    private val PERATION_FROM_CAT_LIST_ITEM_CLICK = 1


    private var operationCode = 0

    // for OnCatListItem Click
    private var op_onCatListItemClick_CatList : NirirSwFmCatList? = null
    private var op_onCatListItemClick_Title : String? = null
    private var op_onCatListItemClick_CateListArray : List<NirirSwFmCatList>? = null


    // for interstitial ad click action
    override fun onCatListItemClickAd(popular: NirirSwFmCatList, list: List<NirirSwFmCatList>, title: String) {
        // The now-playing card is hidden before the category list action runs.
        cardCurrentPlaying.visibility = CardView.GONE
        op_onCatListItemClick_CatList = popular
        op_onCatListItemClick_Title = title
        op_onCatListItemClick_CateListArray = list

        // The click's arguments and operation code are stored before any ad is shown, so the same
        // pending action can run later from whichever ad network's close callback fires.
        operationCode=PERATION_FROM_CAT_LIST_ITEM_CLICK


        // every second click shows an interstitial before the action runs
        if (itemClickCountForInterstitial % 2 == 1) {

            // The counter is advanced before any network is tried, so it moves on even when no ad
            // can be shown.
            itemClickCountForInterstitial++
            if (googleInterstitialAd != null) {
                googleInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("zzzz", "Ad was dismissed.")

                        // The action runs only after the ad is dismissed, and a fresh Google ad is
                        // then requested for the next odd-numbered click.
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
                        // The reference is cleared as soon as the ad shows, so a later click falls
                        // through to the other networks until the reload after dismissal gives a
                        // new ad.
                        googleInterstitialAd = null
                    }
                }

                googleInterstitialAd?.show(this@NirirSwFmMainActivity)
            } else {
                // This is the fallback order when no Google ad is held: Mintegral if its video is
                // ready, then Appnext if its ad has loaded, then StartApp.
                if (mInterstitalVideoHandler != null && mInterstitalVideoHandler!!.isReady()) {
                    mInterstitalVideoHandler!!.show();
                } else if (interstitial_Ad != null && interstitial_Ad!!.isAdLoaded()) {
                    interstitial_Ad!!.showAd()
                } else {
                    if (startAppAd != null) {

                        startAppAd!!.showAd(object : AdDisplayListener {
                            override fun adHidden(ad: com.startapp.sdk.adsbase.Ad?) {
                                performActionOnAdClose()
                                googleInterstitialAd_load()
                            }

                            override fun adClicked(ad: com.startapp.sdk.adsbase.Ad?) {

                            }

                            override fun adDisplayed(ad: com.startapp.sdk.adsbase.Ad?) {

                            }

                            // A StartApp ad that is not displayed still runs the pending action
                            // and a Google reload, so the user's click is not lost.
                            override fun adNotDisplayed(ad: com.startapp.sdk.adsbase.Ad?) {
                                performActionOnAdClose()
                                googleInterstitialAd_load()
                            }


                        })

                    }
                }


            }
        } else {
            // Clicks that skip the ad still advance the counter, which keeps the
            // every-second-click rhythm.
            itemClickCountForInterstitial++
            performActionOnAdClose()
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nirirswactivity_main)
        Log.e("MainActivity","onCreate")
        // For Start App...
        try {
            // getAddata() uses !!, so missing ad data throws here. The catch then finishes the
            // activity.
            if (NirirSwFmServerData.getSingleton().getAddata()!!.getStartAppAppId() != null) {
                if (NirirSwFmServerData.getSingleton().getAddata()!!.getStartAppAppId() != null) {
                    StartAppSDK.init(this, NirirSwFmServerData.getSingleton().getAddata()!!.getStartAppAppId(), false);
                }

                // StartApp's own splash ad is turned off, so it does not appear on top of this
                // screen.
                StartAppAd.disableSplash();
            }
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }

        cardCurrentPlaying = findViewById(R.id.cardCurrentPlaying)
        tvStationName = findViewById(R.id.tvStationName)
        ivStudioImage = findViewById(R.id.ivStudioImage)
        ivPrev = findViewById(R.id.ivPrev)
        ivPrev.setOnClickListener { play_nxtprev_clicked("pre") }
        ivPlay = findViewById(R.id.ivPlay)
        ivPlay.setOnClickListener { play_nxtprev_clicked("play") }
        ivNext = findViewById(R.id.ivNext)
        ivNext.setOnClickListener { play_nxtprev_clicked("nxt") }

        radioBottomNavigation = findViewById(R.id.radioBottomNavigation)
        radioBottomNavigation.setRadioBottomNavigationListener(this)

        initFragments()




        // Other screens can start this activity with the "moveFragment" extra set to
        // "playerFragment" to open the player directly.
        if (intent.getStringExtra("moveFragment") != null) {

            val fragmentName = intent.getStringExtra("moveFragment")


            if (fragmentName == "playerFragment") {


                // The player is only switched in when it is not already the active fragment, which
                // avoids a hide and show of the same fragment.
                if (activeFragment != playerFragment) {
                    fragmentManager.beginTransaction().hide(activeFragment)
                        .show(playerFragment).commit()
                    radioBottomNavigation.restoreDefaultColor()


                    // The mini now-playing card is hidden while the full player is on screen.
                    if (cardCurrentPlaying.visibility == CardView.VISIBLE) {
                        cardCurrentPlaying.visibility = CardView.GONE
                    }



                    activeFragment = playerFragment
                }


            }
        }




        // Tapping the now-playing card opens the player, resets the bottom navigation colours and
        // hides the card itself.
        cardCurrentPlaying.setOnClickListener { view ->
            if (activeFragment != playerFragment) {
                fragmentManager.beginTransaction().hide(activeFragment)
                    .show(playerFragment).commit()
                radioBottomNavigation.restoreDefaultColor()
                view.visibility = CardView.GONE
                activeFragment = playerFragment
            }
        }




        Appnext.init(this)
        // A Google interstitial is preloaded here so one can be ready by the second item click.
        googleInterstitialAd_load()

        facebookInterstitialAd = com.facebook.ads.InterstitialAd(this,
            NirirSwFmServerData.getSingleton().getAddata()!!.getFbAudienceNetInterstitialId())


        // mintegral video ad..

        mInterstitalVideoHandler= MBInterstitialVideoHandler(this, NirirSwFmServerData.getSingleton().getAddata()!!.getMintegralInterstitial_pId(),
            NirirSwFmServerData.getSingleton().getAddata()!!.getMintegralInterstitial_unitId())

        // The Mintegral listener is set before any show call, so its close callback can run the
        // pending action.
        mInterstitalVideoHandler!!.setInterstitialVideoListener(object : InterstitialVideoListener {
            override fun onVideoLoadSuccess(ids: MBridgeIds) {
                Log.e("zzzz",  "onVideoLoadSuccess:"+Thread.currentThread())
            }

            override fun onLoadSuccess(ids: MBridgeIds) {
                Log.e("zzzz",  "onLoadSuccess:"+Thread.currentThread())
            }

            // When the Mintegral video fails to load, an Appnext interstitial is loaded so the
            // next fallback in the chain has an ad ready.
            override fun onVideoLoadFail(ids: MBridgeIds, errorMsg: String) {
                Log.e("zzzz", "onVideoLoadFail errorMsg:"+errorMsg);
                loadAppNextInterstitialAd()
            }

            override fun onAdShow(ids: MBridgeIds) {
                Log.e("zzzz",  "onAdShow");
            }

            // On close, a new Google ad is requested first and then the pending action runs.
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

            // Whether the video was fully watched is only logged and does not change the flow.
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
        onAdLoaded = OnAdLoaded {
            // Invoked when the ad has been loaded
        }
        onAdError = OnAdError {
            //issue has been occurred.
        }
        // Closing an Appnext ad reloads Google and runs the pending action, the same as the other
        // networks' close paths.
        onAdClosed = OnAdClosed {
            googleInterstitialAd_load()
            performActionOnAdClose()


        }
        onAdClicked = OnAdClicked {
            // Invoked when the ad has been clicked.
        }

        // All four Appnext callbacks are attached right after construction, before anything in
        // this activity loads or shows the ad.
        interstitial_Ad = Interstitial(this, NirirSwFmServerData.getSingleton().getAddata()!!.getAppnextInterstitialId())
        interstitial_Ad!!.setOnAdClickedCallback(onAdClicked)
        interstitial_Ad!!.setOnAdClosedCallback(onAdClosed)
        interstitial_Ad!!.setOnAdErrorCallback(onAdError)
        interstitial_Ad!!.setOnAdLoadedCallback(onAdLoaded)
        // StartApp is the last fallback. It is created here without a preload, and showAd is
        // called on it directly when the other networks have nothing ready.
        startAppAd = StartAppAd(this)


    }



}
