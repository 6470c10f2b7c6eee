package com.renlenix.nigerradioonlinefmam

import android.util.Log
import android.view.View
import android.widget.Toast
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
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmPlayerListFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmRadioStationListFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmTimerFragment
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmCatList
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmCategory
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmPopular
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmServerData
import com.renlenix.nigerradioonlinefmam.view.NirirSwFmRadioBottomNavigation

class NirirSwFmMainActivity : AppCompatActivity(), NirirSwFmRcvCategoryAdapter.CatHolderListener,
    NirirSwFmRcvRecentAdapter.RecentHolderListener, NirirSwFmRcvFavoriteAdapter.ForYouHolderListener,
    NirirSwFmRcvPopularAdapter.PopularHolderListener, NirirSwFmRadioBottomNavigation.RadioBottomNavigationListener,
    NirirSwFmCatListHolderHolderListener, NirirSwFmPlayerFragment.PlayerFragmentInterface,
    NirirSwFmTimerFragment.TimerFragmentListener, NirirSwFmRcvCategoryAdapterAd.RcvCategoryAdapterAdListener,
    NirirSwFmRcvPopularAdapterAd.RcvPopularAdapterHolderListenerAd,
    NirirSwFmRcvFavoriteAdapterAd.RcvFavoriteHolderListenerAd, NirirSwFmRcvStationListAdapterAd.RcvStationListHolderListenerAd {

    private lateinit var radioBottomNavigation: NirirSwFmRadioBottomNavigation
    private lateinit var cardCurrentPlaying: CardView
    private lateinit var playerListFragment: NirirSwFmPlayerListFragment
    private lateinit var radioStationListFragment: NirirSwFmRadioStationListFragment
    private lateinit var playerFragment: NirirSwFmPlayerFragment
    private lateinit var activeFragment: Fragment

    private lateinit var fragmentManager: FragmentManager

    // tags for fragments
    private val FRAG_STATION_LIST = "Frag_StationList"
    private val FRAG_PLAYER = "Frag_Player"

    // Handle operations before load ads
    private val PERATION_FROM_RCV_POPULAR_ADAPTER_HOLDER_ITEM_CLICKAD = 1212
    private var op_onRcvPopularAdapterHolderItemClickAd_Popular: NirirSwFmPopular? = null
    private var op_onRcvPopularAdapterHolderItemClickAd_SortPopList: ArrayList<NirirSwFmPopular>? = null
    private var op_onRcvPopularAdapterHolderItemClickAd_Title: String? = null

    private val PERATION_FROM_FAVORITE_ITEM_CLICKAD = 1213
    private var op_onFavoriteItemClickAd_Popular: NirirSwFmPopular? = null
    private var op_onFavoriteItemClickAd_Title: String? = null

    private val PERATION_FROM_ITEM_CLICKAD = 1214
    private var op_onItemClickAd_Category: NirirSwFmCategory? = null

    private val PERATION_FROM_CAT_LIST_ITEM_CLICK = 1215
    private var op_onCatListItemClick_CatList: NirirSwFmCatList? = null
    private var op_onCatListItemClick_CateListArray: List<NirirSwFmCatList>? = null
    private var op_onCatListItemClick_Title: String? = null

    private val PERFORM_FROM_BUTTON_PLAY_PAUSE = 1216
    private val PERFORM_FROM_BUTTON_PLAY_NEXT = 1217
    private val PERFORM_FROM_BUTTON_PLAY_PREV = 1218
    private var operationCode = 0

    // Runs the action that was put off until the ad closed, chosen by operationCode
    internal fun performActionOnAdClose() {
        Log.e("MainActivity", "-:: performActionOnAdClose ::-\noperationCode is $operationCode")

        // Each branch reads only the op_ fields for its own code, so those fields must be filled
        // before operationCode is set to that code. Any other code, including the initial 0, falls
        // through every branch and does nothing.
        if (operationCode == PERATION_FROM_RCV_POPULAR_ADAPTER_HOLDER_ITEM_CLICKAD) {
            try {
                // commitAllowingStateLoss lets the swap run even when the ad closes after the
                // activity state has been saved. A plain commit would throw in that case, and the
                // change can be lost if the state is restored.
                fragmentManager.beginTransaction()
                    .hide(activeFragment)
                    .show(playerFragment)
                    .commitAllowingStateLoss()

                // activeFragment must track the fragment now shown, because the next transaction
                // hides whatever this field holds.
                this.activeFragment = playerFragment
                radioBottomNavigation.restoreDefaultColor()
                // The current-playing card is hidden while the full player is on screen, since the
                // player already shows the same station.
                if (cardCurrentPlaying.visibility == View.VISIBLE)
                    cardCurrentPlaying.visibility = View.GONE

                val playObj = Gson().toJson(op_onRcvPopularAdapterHolderItemClickAd_Popular)
                val objsStr = StringBuilder("[")
                // The !! here and on the other op_ fields throws NullPointerException if the field
                // was never set. The catch below handles only IllegalStateException, so that
                // exception is not caught.
                for (i in op_onRcvPopularAdapterHolderItemClickAd_SortPopList!!.indices) {
                    // This builds a JSON array by hand: the last element gets "]" and the others
                    // get ",". For a list [a, b] the result is "[" + a + "," + b + "]". An empty
                    // list leaves the string as just "[", with no closing bracket.
                    if (i == op_onRcvPopularAdapterHolderItemClickAd_SortPopList!!.size-1) {
                        objsStr.append(Gson().toJson(op_onRcvPopularAdapterHolderItemClickAd_SortPopList!![i]) +"]")
                    } else
                        objsStr.append(Gson().toJson(op_onRcvPopularAdapterHolderItemClickAd_SortPopList!![i]) +",")
                }

                // The station is added to the recent list before the player is updated. Both calls
                // get the same object that was serialized into playObj.
                addToRecentList(op_onRcvPopularAdapterHolderItemClickAd_Popular!!)
                // The player gets the chosen station and the whole list it came from as JSON
                // strings. playerListFragment gets the same list as objects, so the two views stay
                // in sync.
                playerFragment.updatePlayer(playObj, objsStr.toString(), op_onRcvPopularAdapterHolderItemClickAd_Title!!)
                playerListFragment.updateFromPopular(op_onRcvPopularAdapterHolderItemClickAd_SortPopList!!, op_onRcvPopularAdapterHolderItemClickAd_Title!!)
                // addWithCheck receives the tag of the fragment that was just shown, so the tag
                // must match the fragment used in the transaction above.
                addWithCheck(FRAG_PLAYER)
            } catch (e1: java.lang.IllegalStateException) {
                // Only an IllegalStateException from the transaction or the updates reaches this
                // point. The user gets a short toast and the stack trace is printed.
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
                // The favorite list is read from the singleton each time through the loop, not
                // from a saved copy. If it changes between here and the updateFromPopular call
                // below, the player and the list fragment can end up with different lists.
                for (i in NirirSwFmServerData.getSingleton().favorite!!.indices){
                    if (i == NirirSwFmServerData.getSingleton().favorite!!.size-1) {
                        objsStr.append(Gson().toJson(NirirSwFmServerData.getSingleton().favorite!![i]) +"]")
                    }
                    else
                        objsStr.append(Gson().toJson(NirirSwFmServerData.getSingleton().favorite!![i]) +",")
                }

                addToRecentList(op_onFavoriteItemClickAd_Popular!!)
                playerFragment.updatePlayer(playObj, objsStr.toString(), op_onFavoriteItemClickAd_Title!!)
                playerListFragment.updateFromPopular(NirirSwFmServerData.getSingleton().favorite!!, op_onFavoriteItemClickAd_Title!!)
                addWithCheck(FRAG_PLAYER)
            } catch (e1: java.lang.IllegalStateException) {
                Toast.makeText(this, "Some error occurred, Please try again", Toast.LENGTH_SHORT).show()
                e1.printStackTrace()
            }
        }
        else if (operationCode == PERATION_FROM_ITEM_CLICKAD) {
            try {
                // Category clicks open the station list rather than the player, so nothing is
                // added to the recent list and the card and nav colour are left alone.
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

                addToRecentList(op_onCatListItemClick_CatList!!)
                // In this branch restoreDefaultColor runs after addToRecentList, while the other
                // player branches call it right after the fragment swap. The visible result is the
                // same, because nothing in between reads the nav state.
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
            // The player button actions carry no saved data. They only forward to playerFragment,
            // which must already be set up by this time.
            playerFragment.play()
        }
        else if (operationCode == PERFORM_FROM_BUTTON_PLAY_NEXT) {
            playerFragment.playNext()
        }
        else if (operationCode == PERFORM_FROM_BUTTON_PLAY_PREV) {
            playerFragment.playPrev()
        }
    }
}
