/*
 * Checks the home screen and the category screen. Rows appear after loading, and each home row
 * shows three items and a more card. A category tap opens its station list, and the icon on the
 * category screen opens a custom tab. Ad requests are counted from the app's log.
 */
package com.renlenix.nigerradioonlinefmam

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.browser.customtabs.CustomTabsIntent
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmCategoryFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmHomeFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmRadioStationListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class HomeTest : AppTest() {
    @Test
    fun homeShowsProgressThenRowsOfThreeWithMoreHidesEmptyRowsAndKeepsTheAdPlaceholder() {
        val main = openMain(waitForRows = false)
        val home = main.fragment<NirirSwFmHomeFragment>()
        assertTrue(home.isVisible)
        assertEquals(View.VISIBLE, home.view(R.id.progressContainer).visibility)
        // The category list gets its adapter only once the data has loaded.
        assertNull(home.list(R.id.rcvCatContainer).adapter)
        Host.idleFor(4000)
        assertEquals(View.GONE, home.view(R.id.progressContainer).visibility)
        // Three categories and then a more card, though the category screen lists four.
        assertEquals(listOf("Talk Radio", "Music", "News", "more"), titles(home.list(R.id.rcvCatContainer)))
        assertEquals(listOf("Lagos Talk", "Afrobeat FM", "Dead Air FM", "more"), titles(home.list(R.id.rcvPopularContainer)))
        // No favourites or recents exist yet, so both sections stay hidden.
        assertEquals(View.GONE, home.view(R.id.llForYouContainer).visibility)
        assertEquals(View.GONE, home.view(R.id.llRecentContainer).visibility)
        // This gives every ad source time to answer before the placeholder is checked.
        Host.idleFor(1500)
        // AdMob, Mintegral, Appnext and StartApp all report no fill: the placeholder stays alone.
        val ad = home.view(R.id.nativeAdContainer) as RelativeLayout
        assertEquals(1, ad.childCount)
        assertEquals(View.VISIBLE, ad.getChildAt(0).visibility)
    }

    @Test
    fun categoriesShowAllWithEverySecondTapBehindAnInterstitial() {
        val main = openMain()
        tapItem(main.fragment<NirirSwFmHomeFragment>().list(R.id.rcvCatContainer), 3)
        val categories = main.fragment<NirirSwFmCategoryFragment>()
        assertTrue(categories.isVisible)
        Host.idleFor(3000)
        val grid = categories.list(R.id.rcvCatContainer)
        assertEquals(listOf("Talk Radio", "Music", "News", "Sports"), titles(grid))
        val stations = main.fragment<NirirSwFmRadioStationListFragment>()
        // withIndex numbers the taps 0, 1 and 2; only tap 1, the second, expects one more ad
        // request.
        for ((tap, category) in listOf(1 to "Music", 3 to "Sports", 2 to "News").withIndex()) {
            val adRequests = adMobRequests()
            tapItem(grid, category.first)
            Host.idleFor(500)
            assertTrue(stations.isVisible)
            assertEquals(category.second, stations.text(R.id.tvTitle))
            // the second tap tried the interstitials (none shows) and then ran the held action
            assertEquals(if (tap == 1) adRequests + 1 else adRequests, adMobRequests())
            stations.tap(R.id.ivBack)
            assertTrue(categories.isVisible)
        }
    }

    @Test
    fun qurekaIconOpensTheConfiguredUrlInACustomTab() {
        val main = openMain()
        main.tap(R.id.ivCategory)
        main.fragment<NirirSwFmCategoryFragment>().tap(R.id.ivQureka)
        val tab = startedActivity(main)
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals("http://localhost:8089/qureka", tab.dataString)
        // The session extra is what marks this view intent as a custom tab.
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))
    }

    /**
     * Counts the log entries with this tag and message, so each one the app logs adds one.
     */
    private fun adMobRequests() = ShadowLog.getLogsForTag("zzzz").count { it.msg == "Admobe Request----" }
}
