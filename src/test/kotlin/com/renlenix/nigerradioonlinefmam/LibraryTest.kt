/*
 * Checks favourites, recents and search against what the screens show and what the app writes to
 * favorite.json and recent.json in its files directory. Each test plays stations from the home
 * rows or lists. It then reads the saved names, the list titles and the music service's queue.
 */
package com.renlenix.nigerradioonlinefmam

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmFavoriteFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmHomeFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmPlayerFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmRadioStationListFragment
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmServerData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LibraryTest : AppTest() {
    /**
     * The drawable's resource id tells the empty heart from the filled one.
     */
    private fun heart(player: NirirSwFmPlayerFragment) = shadowOf((player.view(R.id.ivFavorite) as ImageView).drawable).createdFromResId

    @Test
    fun heartAddsAndRemovesTheFavouriteWhichTheFavouritesTabListsAndPlays() {
        val main = openMain()
        val player = playPopular(main)
        assertEquals(R.drawable.swrfavourite_player, heart(player))
        player.tap(R.id.ivFavorite)
        assertEquals("Added to favorite", lastToast())
        assertEquals(R.drawable.swris_favourite, heart(player))
        // The new favourite is already written to the file by the time the tap's idle ends.
        assertEquals(listOf("Lagos Talk"), savedNames("favorite.json"))

        main.tap(R.id.ivForYou)
        val favourites = main.fragment<NirirSwFmFavoriteFragment>()
        assertTrue(favourites.isVisible)
        assertEquals(View.GONE, favourites.view(R.id.zeroItem).visibility)
        assertEquals(listOf("Lagos Talk"), titles(favourites.list(R.id.rcvForYouContainer)))
        tapItem(favourites.list(R.id.rcvForYouContainer), 0, R.id.parent)
        waitPlaying(main)
        assertTrue(player.isVisible)
        assertEquals("Favorite", player.text(R.id.tvTitle))
        // Playing from the favourites puts only that list in the service queue.
        assertEquals(listOf("Lagos Talk"), queue())

        player.tap(R.id.ivFavorite)
        assertEquals("Removed from favorite", lastToast())
        assertEquals(emptyList<String>(), savedNames("favorite.json"))
        // With the only favourite removed, the empty notice shows again.
        assertEquals(View.VISIBLE, favourites.view(R.id.zeroItem).visibility)
    }

    @Test
    fun favouriteIsMatchedByIdAndUrl() {
        // Seeds a favourite with id 101 under another name and url; the heart then stays empty, so
        // this entry does not match the played station.
        appFile("favorite.json").writeText("""[{"id":"101","name":"Lagos Talk old","url":"http://localhost:8089/stream/old.wav","thumb":"t"}]""")
        val main = openMain()
        val player = playPopular(main)
        assertEquals(R.drawable.swrfavourite_player, heart(player))
        player.tap(R.id.ivFavorite)
        // Adding puts the new favourite before the seeded one, and the home row follows the same
        // order.
        assertEquals(listOf("Lagos Talk", "Lagos Talk old"), savedNames("favorite.json"))
        assertEquals(listOf("Lagos Talk", "Lagos Talk old"), titles(main.fragment<NirirSwFmHomeFragment>().list(R.id.rcvForYouContainer)))
        player.tap(R.id.ivFavorite)
        // Removal takes out only the entry that matched.
        assertEquals(listOf("Lagos Talk old"), savedNames("favorite.json"))
    }

    @Test
    fun eachStationPlayedGoesToTheFrontOfTheRecents() {
        val main = openMain()
        val player = playPopular(main)
        assertEquals(listOf("Lagos Talk"), savedNames("recent.json"))
        player.tap(R.id.ivNext)
        // Recents are saved after the next station starts, so the test waits for the second name.
        Host.idleUntil { savedNames("recent.json").size == 2 }
        assertEquals(listOf("Afrobeat FM", "Lagos Talk"), savedNames("recent.json"))
        val home = main.fragment<NirirSwFmHomeFragment>()
        assertEquals(View.VISIBLE, home.view(R.id.llRecentContainer).visibility)
        assertEquals(listOf("Afrobeat FM", "Lagos Talk"), titles(home.list(R.id.rcvRecentContainer)))
        player.tap(R.id.ivBack)
        tapItem(home.list(R.id.rcvRecentContainer), 1, R.id.parent)
        waitPlaying(main)
        assertEquals("Recent", player.text(R.id.tvTitle))
        // Replaying an older recent moves it to the front without a second copy: the list is still
        // two long.
        assertEquals(listOf("Lagos Talk", "Afrobeat FM"), savedNames("recent.json"))
    }

    @Test
    fun recentsAreReadAndKeptAtMost27() {
        // Forty saved recents, more than the app keeps.
        val seeded = (1..40).map { """{"id":"9$it","name":"Old $it","url":"http://localhost:8089/stream/old$it.wav","thumb":"t"}""" }
        appFile("recent.json").writeText(seeded.joinToString(",", "[", "]"))
        val main = openMain()
        // Only the first 27 are read, Old 1 to Old 27.
        assertEquals(27, NirirSwFmServerData.singleton.recent!!.size)
        val home = main.fragment<NirirSwFmHomeFragment>()
        assertEquals(listOf("Old 1", "Old 2", "Old 3", "more"), titles(home.list(R.id.rcvRecentContainer)))
        tapItem(home.list(R.id.rcvRecentContainer), 3)
        val all = main.fragment<NirirSwFmRadioStationListFragment>()
        assertEquals("Recent", all.text(R.id.tvTitle))
        val rows = titles(all.list(R.id.rcvListContainer))
        // 27 stations plus one ad row. After 18 stations the ad takes index 18, which leaves Old
        // 18 at index 17 and puts Old 19 at 19.
        assertEquals(28, rows.size)
        assertEquals(listOf("Old 18", "ad", "Old 19"), rows.subList(17, 20))
        all.tap(R.id.ivBack)
        playPopular(main)
        val saved = savedNames("recent.json")
        assertEquals(27, saved.size)
        assertEquals(listOf("Lagos Talk", "Old 1"), saved.take(2))
        // Playing a new station puts it first and drops Old 27, so the file still holds 27 names:
        // Lagos Talk, then Old 1 to Old 26.
        assertEquals("Old 26", saved.last())
    }

    @Test
    fun searchFiltersEveryStationByNameAndThePickPlaysAloneAndJoinsTheRecents() {
        val main = openMain()
        main.fragment<NirirSwFmHomeFragment>().tap(R.id.ivSearch)
        // The search screen is started for a result; the test launches it itself and later hands
        // its result back to the main activity.
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(NirirSwFmMainActivity.REQ_SEARCH_ACTIVITY, request.requestCode)
        val search = Host.launch(request.intent)
        Host.idleFor(300)
        val results = search.findViewById<RecyclerView>(R.id.rcvListContainer)
        val field = search.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView
        field.setQuery("fm", false)
        Host.idleFor(300)
        // Matching ignores case, as AFRO finding Afrobeat FM below shows; the names keep the order
        // in which the results are shown.
        assertEquals(listOf("Dead Air FM", "Afrobeat FM", "Highlife FM", "Juju FM", "Football FM", "Ringside FM", "Track FM"), titles(results))
        field.setQuery("AFRO", false)
        Host.idleFor(300)
        assertEquals(listOf("Afrobeat FM"), titles(results))
        tapItem(results, 0, R.id.parent)
        // Picking a result closes the search screen.
        assertTrue(search.isFinishing)
        shadowOf(main).receiveResult(request.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        val player = waitPlaying(main)
        assertTrue(player.isVisible)
        assertEquals("Search", player.text(R.id.tvTitle))
        assertEquals(listOf("Afrobeat FM"), queue())
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
        assertEquals("Afrobeat FM", savedNames("recent.json").first())
    }
}
