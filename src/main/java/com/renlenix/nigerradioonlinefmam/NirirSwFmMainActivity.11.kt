package com.renlenix.nigerradioonlinefmam

import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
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
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmFavoriteFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmHomeFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmPlayerFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmPlayerListFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmTimerFragment
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmCatList
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmPopular
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmServerData
import com.renlenix.nigerradioonlinefmam.util.NirirSwFmFavoriteJson
import com.renlenix.nigerradioonlinefmam.util.NirirSwFmRecentJson
import com.renlenix.nigerradioonlinefmam.view.NirirSwFmRadioBottomNavigation
import org.json.JSONObject

class NirirSwFmMainActivity : AppCompatActivity(), NirirSwFmRcvCategoryAdapter.CatHolderListener,
    NirirSwFmRcvRecentAdapter.RecentHolderListener,
    NirirSwFmRcvFavoriteAdapter.ForYouHolderListener,
    NirirSwFmRcvPopularAdapter.PopularHolderListener,
    NirirSwFmRadioBottomNavigation.RadioBottomNavigationListener,
    NirirSwFmCatListHolderHolderListener, NirirSwFmPlayerFragment.PlayerFragmentInterface,
    NirirSwFmTimerFragment.TimerFragmentListener,
    NirirSwFmRcvCategoryAdapterAd.RcvCategoryAdapterAdListener,
    NirirSwFmRcvPopularAdapterAd.RcvPopularAdapterHolderListenerAd,
    NirirSwFmRcvFavoriteAdapterAd.RcvFavoriteHolderListenerAd,
    NirirSwFmRcvStationListAdapterAd.RcvStationListHolderListenerAd {
    private lateinit var fragmentManager: FragmentManager
    private lateinit var homeFragment: NirirSwFmHomeFragment
    private lateinit var favoriteFragment: NirirSwFmFavoriteFragment
    private lateinit var playerListFragment: NirirSwFmPlayerListFragment
    private lateinit var timerFragment: NirirSwFmTimerFragment
    private lateinit var activeFragment: Fragment
    private lateinit var radioBottomNavigation: NirirSwFmRadioBottomNavigation
    private val FRAG_PLAYER_LIST: String
    private val FRAG_TIMMER: String
    private var fragmentNavigationStack: ArrayList<String>
    override fun onFavClick(jsonObject: String) {
        var isAdd = true
        var position = -1
        val jsonObjectLocal = JSONObject(jsonObject)
        // The loop does not break, so if there are duplicates, position ends up at the last entry
        // whose id and url both match. The whole favorite list is scanned on every click.
        for ((adapterPosition, i) in NirirSwFmServerData.singleton.favorite!!.withIndex()) {
            // An entry matches only when both id and url are equal, so the same id with a
            // different url counts as a separate favorite. The !! means a stored entry with a null
            // id or url throws here.
            if (i.id!! == jsonObjectLocal.getString("id") && i.url!! == jsonObjectLocal.getString("url")) {
                position = adapterPosition
                isAdd = false
            }
        }
        if (isAdd) {
            // A fresh list is built and assigned instead of changing the existing one, so anything
            // still holding the old list reference keeps its old contents.
            val lcl = ArrayList<NirirSwFmPopular>()
            lcl.addAll(NirirSwFmServerData.singleton.favorite!!)
            // New favorites go to the front; the raw JSON string is parsed again by Gson, so the
            // click payload has to match the popular type's fields.
            lcl.add(0, Gson().fromJson(jsonObject, NirirSwFmPopular::class.java))
            NirirSwFmServerData.singleton.favorite = lcl
            NirirSwFmFavoriteJson(this).writeJsonObject(NirirSwFmServerData.singleton)
            Toast.makeText(this, "Added to favorite", Toast.LENGTH_SHORT).show()
        } else {
            val lcl = ArrayList<NirirSwFmPopular>()
            lcl.addAll(NirirSwFmServerData.singleton.favorite!!)
            // Only the matched index is removed, so the toggle removes one copy even if duplicates
            // exist.
            lcl.removeAt(position)
            NirirSwFmServerData.singleton.favorite = lcl
            NirirSwFmFavoriteJson(this).writeJsonObject(NirirSwFmServerData.singleton)
            Toast.makeText(this, "Removed from favorite", Toast.LENGTH_SHORT).show()
        }
        // Both screens are refreshed after the write so the home list and the favorite tab show
        // the same state.
        homeFragment.refreshData()
        favoriteFragment.initFavoriteData()
    }


    /**
     * Moves an existing entry to the front or adds a new one there, caps the list, saves it, and
     * refreshes home. The identity rule is id plus url.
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
            // The item is already at the front, so the method returns before the cap check and the
            // write; nothing is saved and the home screen is not refreshed.
            if (position == 0) return
            val cu = NirirSwFmServerData.singleton.recent!![position]
            val redo = ArrayList<NirirSwFmPopular>()
            redo.addAll(NirirSwFmServerData.singleton.recent!!)
            redo.removeAt(position)
            // The stored instance is moved to the front rather than popularArg, so the fields of
            // the existing entry are kept.
            redo.add(0, cu)
            NirirSwFmServerData.singleton.recent = redo

        } else { //new one
            val lcl = ArrayList<NirirSwFmPopular>()
            lcl.addAll(NirirSwFmServerData.singleton.recent!!)
            lcl.add(0, popularArg)
            NirirSwFmServerData.singleton.recent = lcl
        }
        // The cap keeps at most 27 entries, because the copy loop takes indexes 0 through 26 and
        // drops the rest; the check fires at 27 or more, so a list of 28 is cut to 27. The newest
        // item is at index 0, so the oldest ones are dropped.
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
            // Returning early here skips the file write and the home refresh, which is fine only
            // because the order has not changed.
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
            // A category item is turned into the popular type by round-tripping through Gson JSON,
            // so only fields whose JSON names match carry over; the others are left at their
            // defaults.
            lcl.add(0, Gson().fromJson(Gson().toJson(popularArg), NirirSwFmPopular::class.java))
            NirirSwFmServerData.singleton.recent = lcl
        }
        // Same cap as the other overload: the first 27 entries are kept, indexes 0 to 26, and
        // older ones are discarded.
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

    override fun onTimerClick(jsonObject: String) {
        fragmentManager.beginTransaction().hide(activeFragment).show(timerFragment)
            .commit()
        activeFragment = timerFragment
        radioBottomNavigation.restoreDefaultColor()
        radioBottomNavigation.ivTimer.setColorFilter(Color.parseColor("#4F2061"))
        // The timer screen is pushed on the navigation stack, unless it is already on top.
        addWithCheck(FRAG_TIMMER)
    }

    override fun onListClick(title: String, jsonObject: String, objsList: String) {
        fragmentManager.beginTransaction().hide(activeFragment).show(playerListFragment)
            .commit()
        activeFragment = playerListFragment
        radioBottomNavigation.restoreDefaultColor()
        radioBottomNavigation.ivForYou.setColorFilter(Color.parseColor("#4F2061"))
        addWithCheck(FRAG_PLAYER_LIST)
        Log.d("Fav", "onListClick: $title")
        // The colour set just above is set again here: "Favorite" highlights the for-you icon, and
        // any other title highlights the category icon.
        if (title == "Favorite") {
            radioBottomNavigation.restoreDefaultColor()
            radioBottomNavigation.ivForYou.setColorFilter(Color.parseColor("#4F2061"))
        } else {
            radioBottomNavigation.restoreDefaultColor()
            radioBottomNavigation.ivCategory.setColorFilter(Color.parseColor("#4F2061"))
        }
    }

    /**
     * Player-list screens are never stacked. Pushing the same tag twice in a row is skipped, so
     * the top entry never repeats itself.
     */
    private fun addWithCheck(stackIt: String) {
        if (stackIt != FRAG_PLAYER_LIST) {
            if (fragmentNavigationStack.isEmpty()) fragmentNavigationStack.add(stackIt)
            else {
                if (stackIt != fragmentNavigationStack[fragmentNavigationStack.size - 1]) fragmentNavigationStack.add(stackIt)
            }
        }
    }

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
}
