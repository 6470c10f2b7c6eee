package com.renlenix.nigerradioonlinefmam

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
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
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmPopular
import com.renlenix.nigerradioonlinefmam.view.NirirSwFmRadioBottomNavigation

class NirirSwFmMainActivity : AppCompatActivity(), NirirSwFmRcvCategoryAdapter.CatHolderListener,
    NirirSwFmRcvRecentAdapter.RecentHolderListener, NirirSwFmRcvFavoriteAdapter.ForYouHolderListener,
    NirirSwFmRcvPopularAdapter.PopularHolderListener,
    NirirSwFmRadioBottomNavigation.RadioBottomNavigationListener, NirirSwFmCatListHolderHolderListener,
    NirirSwFmPlayerFragment.PlayerFragmentInterface,
    NirirSwFmTimerFragment.TimerFragmentListener,
    NirirSwFmRcvCategoryAdapterAd.RcvCategoryAdapterAdListener,
    NirirSwFmRcvPopularAdapterAd.RcvPopularAdapterHolderListenerAd,
    NirirSwFmRcvFavoriteAdapterAd.RcvFavoriteHolderListenerAd,
    NirirSwFmRcvStationListAdapterAd.RcvStationListHolderListenerAd {

    /**
     * Reading any of these lateinit fields before it is set throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragmentManager: FragmentManager

    private lateinit var activeFragment: Fragment
    private lateinit var playerFragment: NirirSwFmPlayerFragment
    private lateinit var cardCurrentPlaying: CardView
    private val FRAG_PLAYER: String

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 1010 with RESULT_OK are handled here. Every other result
        // is just passed to super.
        if (requestCode == 1010 && resultCode == RESULT_OK) {
            val results: String? = data?.getStringExtra("result")
            // The !! throws a NullPointerException if the intent or its "result" extra is missing.
            // The player receives the raw JSON string, and the same string is parsed again below.
            playerFragment.playFromSearch(results!!)
            // Player is shown by hiding the current fragment, and activeFragment is updated so the
            // next switch hides the player.
            fragmentManager.beginTransaction().hide(activeFragment).show(playerFragment).commit()
            activeFragment = playerFragment
            // The now-playing card is hidden while the full player is on screen.
            if (cardCurrentPlaying.visibility == View.VISIBLE) {
                cardCurrentPlaying.visibility = View.GONE
            }
            addWithCheck(FRAG_PLAYER)
            // Gson throws on malformed JSON. That happens after playback and the fragment switch
            // have already run, so only the recent-list update is skipped.
            val popularFromSearch: NirirSwFmPopular = Gson().fromJson(results, NirirSwFmPopular::class.java)
            addToRecentList(popularFromSearch)
        }
    }

    override fun onCommandToPauseMusic() {
        playerFragment.onPauseCommand()
    }

    companion object

}
