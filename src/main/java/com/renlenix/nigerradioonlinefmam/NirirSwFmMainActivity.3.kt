package com.renlenix.nigerradioonlinefmam

import android.graphics.Color
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.appnext.ads.interstitial.Interstitial
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.gson.Gson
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
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmFavoriteFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmPlayerFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmPlayerListFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmTimerFragment
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmPopular
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmServerData
import com.renlenix.nigerradioonlinefmam.view.NirirSwFmRadioBottomNavigation

class NirirSwFmMainActivity : AppCompatActivity(), NirirSwFmRcvCategoryAdapter.CatHolderListener, NirirSwFmRcvRecentAdapter.RecentHolderListener, NirirSwFmRcvFavoriteAdapter.ForYouHolderListener, NirirSwFmRcvPopularAdapter.PopularHolderListener, NirirSwFmRadioBottomNavigation.RadioBottomNavigationListener, NirirSwFmCatListHolderHolderListener, NirirSwFmPlayerFragment.PlayerFragmentInterface, NirirSwFmTimerFragment.TimerFragmentListener, NirirSwFmRcvCategoryAdapterAd.RcvCategoryAdapterAdListener, NirirSwFmRcvPopularAdapterAd.RcvPopularAdapterHolderListenerAd, NirirSwFmRcvFavoriteAdapterAd.RcvFavoriteHolderListenerAd, NirirSwFmRcvStationListAdapterAd.RcvStationListHolderListenerAd {
    private lateinit var fragmentManager: FragmentManager

    private lateinit var activeFragment: Fragment

    private lateinit var favoriteFragment: NirirSwFmFavoriteFragment
    private lateinit var playerFragment: NirirSwFmPlayerFragment
    private lateinit var playerListFragment: NirirSwFmPlayerListFragment

    // Playing thing
    private lateinit var cardCurrentPlaying: CardView

    // Radio Navigation
    private lateinit var radioBottomNavigation: NirirSwFmRadioBottomNavigation

    // Interstitial ads
    var googleInterstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd? = null
    private var interstitial_Ad: Interstitial? = null
    private var mInterstitalVideoHandler: MBInterstitialVideoHandler? = null
    private var startAppAd: StartAppAd? = null
    private var itemClickCountForInterstitial = 0

    private val FRAG_PLAYER: String
    private val FRAG_FAVORITE: String

    // ad onFavoriteItemClickAd Variables
    private var op_onFavoriteItemClickAd_Popular: NirirSwFmPopular? = null
    private var op_onFavoriteItemClickAd_Title: String? = null

    // onFavoriteItemClickAd operation constants
    private val PERATION_FROM_FAVORITE_ITEM_CLICKAD: Int
    private var operationCode = 0

    override fun onFavoriteItemClick(forYou: NirirSwFmPopular, title: String) {
        cardCurrentPlaying.setVisibility(View.GONE)

        // Change Fragment
        fragmentManager.beginTransaction().hide(activeFragment).show(playerFragment).commit()
        // activeFragment must track the visible fragment, because the next switch hides whatever
        // it points to.
        activeFragment = playerFragment


        // Set Paramters
        val popular = Gson().toJson(forYou)
        val s = StringBuilder()

        // Builds a JSON array by hand from the favorites; the last element closes it with "]" and
        // the others are followed by ",". For example, two items give "[a,b]".
        s.append("[")
        for (i in 0 until NirirSwFmServerData.getSingleton().favorite!!.size) {
            if (i == NirirSwFmServerData.getSingleton().favorite!!.size - 1) s.append(Gson().toJson(NirirSwFmServerData.getSingleton().favorite!!.get(i))).append("]")
            else s.append(Gson().toJson(NirirSwFmServerData.getSingleton().favorite!!.get(i))).append(",")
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
        playerListFragment.updateFromPopular(NirirSwFmServerData.getSingleton().favorite!!, title)


        // addWithCheck
        addWithCheck(FRAG_PLAYER)
    }

    override fun onFavoriteItemClickAd(forYou: NirirSwFmPopular, title: String) {
        cardCurrentPlaying.setVisibility(View.GONE)

        // onFavoriteItemClickAd Variables
        op_onFavoriteItemClickAd_Popular = forYou
        op_onFavoriteItemClickAd_Title = title

        // Records which deferred action performActionOnAdClose should replay once the ad is gone.
        operationCode = PERATION_FROM_FAVORITE_ITEM_CLICKAD

        // Show an interstitial on every second click
        if (itemClickCountForInterstitial % 2 == 1) {
            itemClickCountForInterstitial++

            if (googleInterstitialAd != null) {
                googleInterstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    // The ad system calls this after the user closes the ad.
                    override fun onAdDismissedFullScreenContent() {
                        Log.d("zzzz", "Ad was dismissed.")
                        // The click's action runs only after the user dismisses the ad, then the
                        // next ad starts loading.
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
                        // Once shown, the ad object is dropped so it is not shown twice; a fresh
                        // one is requested in onAdDismissedFullScreenContent.
                        googleInterstitialAd = null
                    }
                })
                googleInterstitialAd?.show(this)

            } else if (mInterstitalVideoHandler != null && mInterstitalVideoHandler!!.isReady()) {
                mInterstitalVideoHandler!!.show()
            } else if (interstitial_Ad != null && interstitial_Ad!!.isAdLoaded()) {
                interstitial_Ad!!.showAd()
            } else {
                // When no other ad is ready, this one is tried; if it is hidden or cannot be
                // displayed, the pending action still runs, so the click is not lost.
                startAppAd?.showAd(object : AdDisplayListener {
                    // Called when the ad closes after it has been displayed.
                    override fun adHidden(ad: com.startapp.sdk.adsbase.Ad?) {
                        performActionOnAdClose()
                        googleInterstitialAd_load()
                    }

                    // Called when the ad could not be shown; the action runs anyway, so the click
                    // still takes effect.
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
            // No ad on this click, so the action runs immediately.
            itemClickCountForInterstitial++
            performActionOnAdClose()
        }
    }

    override fun onForYouMoreItemClick(title: String) {
        cardCurrentPlaying.setVisibility(View.GONE)

        // Skips the transaction when the favorites fragment is already visible, so it is not
        // hidden and shown again.
        if (activeFragment != favoriteFragment) {
            // Change Fragment
            fragmentManager.beginTransaction().hide(activeFragment).show(favoriteFragment).commit()
            activeFragment = favoriteFragment
        }


        // Bottom Navigation
        radioBottomNavigation.restoreDefaultColor()
        // Restores all icons to default first, then highlights only the tab that has just been
        // selected.
        radioBottomNavigation.ivForYou.setColorFilter(Color.parseColor("#4F2061"))

        // addWithCheck
        addWithCheck(FRAG_FAVORITE)
    }

    override fun onRecentItemClick(recentItem: NirirSwFmPopular, title: String) {
        cardCurrentPlaying.setVisibility(View.GONE)

        Log.e("Main Activity", "recentItem Clicked")


        // Change Fragment
        fragmentManager.beginTransaction().hide(activeFragment).show(playerFragment).commit()
        // Keeps activeFragment in step with the shown fragment, so the next transaction hides the
        // right one.
        activeFragment = playerFragment


        // Set Paramters
        val popular = Gson().toJson(recentItem)
        val s = StringBuilder()
        s.append("[")
        // Same hand-built JSON array as for favorites, here from the recent list: the last item
        // closes it with "]".
        for (i in 0 until NirirSwFmServerData.getSingleton().recent!!.size) {
            if (i == NirirSwFmServerData.getSingleton().recent!!.size - 1) {
                s.append(Gson().toJson(NirirSwFmServerData.getSingleton().recent!!.get(i))).append("]")
            } else
                s.append(Gson().toJson(NirirSwFmServerData.getSingleton().recent!!.get(i))).append(",")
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
        playerListFragment.updateFromPopular(NirirSwFmServerData.getSingleton().recent!!, title)

        // addWithCheck
        addWithCheck(FRAG_PLAYER)
    }
}
