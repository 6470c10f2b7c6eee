package com.renlenix.nigerradioonlinefmam

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.airbnb.lottie.LottieAnimationView
import com.appnext.ads.interstitial.Interstitial
import com.appnext.core.callbacks.OnAdLoaded
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler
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
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmServerData
import com.renlenix.nigerradioonlinefmam.util.NetworkMonitorUtil
import com.renlenix.nigerradioonlinefmam.view.NirirSwFmRadioBottomNavigation

class NirirSwFmMainActivity : AppCompatActivity(),
        NirirSwFmRcvCategoryAdapter.CatHolderListener,
        NirirSwFmRcvRecentAdapter.RecentHolderListener,
        NirirSwFmRcvFavoriteAdapter.ForYouHolderListener,
        NirirSwFmRcvPopularAdapter.PopularHolderListener,
        NirirSwFmRadioBottomNavigation.RadioBottomNavigationListener,
        NirirSwFmCatListHolderHolderListener,
        NirirSwFmPlayerFragment.PlayerFragmentInterface,
        NirirSwFmTimerFragment.TimerFragmentListener, NirirSwFmRcvCategoryAdapterAd.RcvCategoryAdapterAdListener,
        NirirSwFmRcvPopularAdapterAd.RcvPopularAdapterHolderListenerAd,
        NirirSwFmRcvFavoriteAdapterAd.RcvFavoriteHolderListenerAd,
    NirirSwFmRcvStationListAdapterAd.RcvStationListHolderListenerAd {
    private val networkMonitor = NetworkMonitorUtil(this)
    private lateinit var fragmentManager: FragmentManager
    private lateinit var activeFragment: Fragment
    private lateinit var radioBottomNavigation: NirirSwFmRadioBottomNavigation
    private lateinit var cardCurrentPlaying: CardView
    private val FRAG_PLAYER = "FRAG_PLAYER"
    private lateinit var playerFragment: NirirSwFmPlayerFragment
    private var onAdLoaded: OnAdLoaded? = null


    var googleInterstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd? = null
    private var interstitial_Ad: Interstitial? = null

    private var mInterstitalVideoHandler: MBInterstitialVideoHandler? = null

    private var facebookInterstitialAd: InterstitialAd? = null

    private val facebookInterstitialAdListener = object : InterstitialAdListener {
        override fun onInterstitialDisplayed(ad: Ad?) {

        }

        override fun onInterstitialDismissed(ad: Ad?) {
            // Resume playback only if a station was actually playing and not paused by the user,
            // so an ad closing never starts audio the listener had stopped.
            if (playerFragment.mediaPlayer != null && playerFragment.isPlaying && !playerFragment.isPause) {
                playerFragment.playAfterAdFinish()
            }

            // Drop the used Facebook ad so it is never shown twice, then load a Mintegral
            // interstitial for the next slot.
            facebookInterstitialAd = null

            loadMintegralInterstitialAd();
        }

        // When Facebook fails, a loaded AdMob interstitial, if any, gets a dismiss callback that
        // runs the close action and requests a fresh AdMob ad before the reference is cleared.
        override fun onError(ad: Ad?, adError: AdError?) {
            // Ad error callback
            if(googleInterstitialAd!=null){
                googleInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        performActionOnAdClose()
                        googleInterstitialAd_load()
                        googleInterstitialAd = null
                    }


                }
            }
        }

        override fun onAdLoaded(ad: Ad?) {
            // Interstitial ad is loaded and ready to be displayed

        }

        override fun onAdClicked(ad: Ad?) {
            // Ad clicked callback
        }

        override fun onLoggingImpression(ad: Ad?) {
            // Ad impression logged callback
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        MobileAds.initialize(this)

        setContentView(R.layout.activity_main)
        // Register this activity as the ad listener before any ad is requested, so ad events can
        // reach it.
        AppConfiguration.setAdListener(this)

        loadAppNextInterstitialAd();


        //google Ad
        googleInterstitialAd_load()


        MobileAds.initialize(this) {}
        // A light status bar with dark icons goes with the white status bar colour set below,
        // which the platform supports only from Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(this, android.R.color.white)

        }


        networkMonitor.register()

        isLoadingEnable = true

        showDarkMode()

        setUpBnView()
        supportFragmentManager.let {
            fragmentManager = it


            // The player fragment is added hidden at start-up and becomes the first active
            // fragment, so later transactions can show or hide it without adding it again.
            it.beginTransaction().also {
                // player fragment
                it.add(R.id.frame_container, playerFragment, FRAG_PLAYER).hide(playerFragment)
                activeFragment = playerFragment


            }.commit()


        }


        //Bottom Navigation Selected Handler
        radioBottomNavigation.setOnNavigationItemSelectedListener(this)


        // The bottom animation plays only on a fresh start, not when the activity is recreated
        // from saved state.
        if (savedInstanceState == null)
            showBottomAnim()


        cardCurrentPlaying.setOnClickListener {

            // Switch only if another fragment is active, which avoids committing a transaction
            // that changes nothing.
            if (activeFragment != playerFragment) {
                fragmentManager.beginTransaction().hide(activeFragment).show(playerFragment)
                    .commit()
                radioBottomNavigation.restoreDefaultColor()
                if (cardCurrentPlaying.visibility == View.VISIBLE)
                    cardCurrentPlaying.visibility = View.GONE
                activeFragment = playerFragment
                addWithCheck(FRAG_PLAYER)
                // The mini player card stays hidden while the full player is on screen.
                cardCurrentPlaying.visibility = View.GONE

            }
        }


        findViewById<LottieAnimationView>(R.id.btnPlayPause).setOnClickListener {
            playerFragment.play()

        }


        findViewById<ImageView>(R.id.imgNextStation).setOnClickListener {
            playerFragment.playNext()

        }
        findViewById<ImageView>(R.id.imgPrevStation).setOnClickListener {
            playerFragment.playPrev()

        }

        // Appnext interstitial callbacks
        interstitial_Ad?.setOnAdErrorCallback { s ->
            Log.e("MainActivity", "AppnextInterstitialAd -:: onAdFailedToLoad ::-$s")
        }
        // When an Appnext ad closes, queue the next AdMob ad before running the close action.
        interstitial_Ad?.setOnAdClosedCallback {
            googleInterstitialAd_load()
            performActionOnAdClose()
        }


        supportActionBar?.hide()


    }


    fun googleInterstitialAd_load() {
        Log.d("zzzz", "Admobe Request----")
        // The server ad data must already be set, because addata is force-unwrapped; a null
        // interstitial id skips the AdMob request.
        if (NirirSwFmServerData.getSingleton().addata!!.googleAdMobInterstitialId != null) {


            Log.d("zzzz",
                "In iF Admobe Request----" + NirirSwFmServerData.getSingleton().addata!!.googleAdMobInterstitialId
            )

            var adRequest = AdRequest.Builder().build()

            com.google.android.gms.ads.interstitial.InterstitialAd.load(
                this,
                NirirSwFmServerData.getSingleton().addata!!.googleAdMobInterstitialId!!,
                adRequest,
                object : InterstitialAdLoadCallback() {
                    // A failed AdMob load clears the reference, so callers see null, and a
                    // Mintegral interstitial is loaded in its place.
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Log.d("zzzz", adError.message)
                        googleInterstitialAd = null
                        loadMintegralInterstitialAd()
                    }

                    override fun onAdLoaded(interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd) {
                        Log.d("zzzz", "Ad was Admobe interstitialAd loaded.")
                        // Keep the loaded ad until it is shown; this reference is what the
                        // Facebook error path checks for null.
                        googleInterstitialAd = interstitialAd

                    }
                }
            )
        }

    }

    /**
     * The result lambda is only registered here, so the value returned is the default true unless
     * the monitor calls it before this method returns.
     */
    fun isNetworkAvailable(): Boolean {
        var isConnected: Boolean? = true
        networkMonitor.result = { isOnline, _ ->
            isConnected = isOnline
        }
        return isConnected!!
    }

    /**
     * Unregister in onStop and register again in onResume, so network callbacks stop while the
     * activity is not visible.
     */
    public override fun onStop() {
        super.onStop()
        networkMonitor.unregister()
    }

    public override fun onResume() {
        super.onResume()

        networkMonitor.register()
    }

    // Loads the Mintegral interstitial ad
    private fun loadMintegralInterstitialAd() {
        // The Mintegral handler must be assigned before this runs, or the force unwrap throws.
        mInterstitalVideoHandler!!.load()

    }

    // Loads the Facebook interstitial ad
    private fun loadFacebookInterstitialAd() {
        // The Facebook ad object must exist before loading, since both calls force-unwrap it; the
        // shared listener receives every load and show event.
        val loadAdConfig = facebookInterstitialAd!!.buildLoadAdConfig()
        loadAdConfig.withAdListener(facebookInterstitialAdListener)
        facebookInterstitialAd!!.loadAd(loadAdConfig.build())

    }

    // Loads the Appnext interstitial ad
    private fun loadAppNextInterstitialAd() {
        interstitial_Ad?.loadAd()
    }

    companion object
}
