package com.renlenix.nigerradioonlinefmam

import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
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
import com.renlenix.nigerradioonlinefmam.bottomsheet.NirirSwFmExitBottomSheetDialog
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmCategoryFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmFavoriteFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmHomeFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmPlayerFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmPlayerListFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmRadioStationListFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmSettingFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmTimerFragment
import com.renlenix.nigerradioonlinefmam.view.NirirSwFmRadioBottomNavigation
import java.util.ArrayList

/**
 * Single-activity host that keeps every screen as a hidden or shown fragment and tracks which one
 * is on screen, along with a stack of screen tags for back navigation.
 */
class NirirSwFmMainActivity : AppCompatActivity(),
    NirirSwFmRcvCategoryAdapter.CatHolderListener, NirirSwFmRcvRecentAdapter.RecentHolderListener,
    NirirSwFmRcvFavoriteAdapter.ForYouHolderListener,
    NirirSwFmRcvPopularAdapter.PopularHolderListener,
    NirirSwFmRadioBottomNavigation.RadioBottomNavigationListener,
    NirirSwFmCatListHolderHolderListener,
    NirirSwFmPlayerFragment.PlayerFragmentInterface,
    NirirSwFmTimerFragment.TimerFragmentListener, NirirSwFmRcvCategoryAdapterAd.RcvCategoryAdapterAdListener,
    NirirSwFmRcvPopularAdapterAd.RcvPopularAdapterHolderListenerAd,
    NirirSwFmRcvFavoriteAdapterAd.RcvFavoriteHolderListenerAd, NirirSwFmRcvStationListAdapterAd.RcvStationListHolderListenerAd
{

    private lateinit var activeFragment: Fragment
    private lateinit var cardCurrentPlaying: CardView
    private lateinit var categoryFragment: NirirSwFmCategoryFragment
    private lateinit var favoriteFragment: NirirSwFmFavoriteFragment
    private lateinit var fragmentManager: FragmentManager
    private lateinit var homeFragment: NirirSwFmHomeFragment
    private lateinit var playerFragment: NirirSwFmPlayerFragment
    private lateinit var playerListFragment: NirirSwFmPlayerListFragment
    private lateinit var radioBottomNavigation: NirirSwFmRadioBottomNavigation
    private lateinit var radioStationListFragment: NirirSwFmRadioStationListFragment
    private lateinit var settingFragment: NirirSwFmSettingFragment
    private lateinit var timerFragment: NirirSwFmTimerFragment
    private val FRAG_PLAYER: String
    private val FRAG_HOME: String
    private val FRAG_CATEGOTY: String
    private val FRAG_FAVORITE: String
    private val FRAG_PLAYER_LIST: String
    private val FRAG_STATION_LIST: String
    private val FRAG_SETTING: String
    private val FRAG_TIMMER: String
    private var fragmentNavigationStack: ArrayList<String>

    // Back walks fragmentNavigationStack instead of the fragment back stack; screens are switched
    // with hide/show, so none are recreated.
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {

        if (fragmentNavigationStack.size > 1) {

            // The player list sits over the player, so back returns to the player without popping
            // the stack. The top entry stays and is popped on a later back press.
            if (activeFragment == playerListFragment) {
                fragmentManager.beginTransaction().hide(activeFragment).show(playerFragment)
                    .commit()
                // activeFragment is set right after commit(). commit() runs later, but later calls
                // must hide this fragment, not the one being left.
                activeFragment = playerFragment

                radioBottomNavigation.restoreDefaultColor()

                // The now-playing card is hidden while the full player is on screen.
                if (cardCurrentPlaying.visibility == View.VISIBLE) {
                    cardCurrentPlaying.visibility = View.GONE
                }

                return
            }

            // The top entry is the screen being left. It is dropped first so the new top names the
            // screen to return to. Size is above one here, so at least one entry remains to read.
            fragmentNavigationStack.removeAt(fragmentNavigationStack.size - 1)

            val stackPosition = fragmentNavigationStack[fragmentNavigationStack.size - 1]

            // Tags are compared by string value, so each FRAG_ constant must be distinct and must
            // match what navigation pushes.
            if (stackPosition == FRAG_PLAYER) {

                // Each branch runs only when the target is not already active, so back never hides
                // and shows the same fragment in one transaction.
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
                    // Only the target's icon is tinted, after every icon is reset to its default
                    // colour.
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
                if (activeFragment != playerListFragment) {
                    // The list screens change no bottom navigation colour, so whatever highlight
                    // was last set stays.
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

            // Reached with one entry or none. Off the home screen, the stack is cleared and home
            // is shown, leaving the stack empty until the next navigation pushes a tag.
            if (activeFragment != homeFragment) {
                fragmentNavigationStack.clear()
                fragmentManager.beginTransaction().hide(activeFragment).show(homeFragment)
                    .commit()
                activeFragment = homeFragment

                radioBottomNavigation.restoreDefaultColor()
            } else {

                // On home with nothing to go back to, an exit dialog is shown instead of calling
                // super.onBackPressed(), so the activity is not finished here. A cancelable dialog
                // lets back or an outside tap dismiss it and stay in the app.
                val exitBottomSheetDialog: NirirSwFmExitBottomSheetDialog = NirirSwFmExitBottomSheetDialog.getInstance();
                exitBottomSheetDialog.setCancelable(true);
                exitBottomSheetDialog.show(supportFragmentManager, "Dialog");
            }
        }
    }
}
