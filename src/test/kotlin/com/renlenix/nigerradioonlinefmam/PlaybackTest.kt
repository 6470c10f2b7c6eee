/*
 * Robolectric tests of playback from the main screen: picking a station, the player's buttons, the
 * playback service's queue and notification, the interstitial that gates every fourth skip or play
 * press, dropping a station that fails, the playlist, the now-playing card, sharing, and the
 * notification's tap. Most tests open the main screen with openMain and start the Popular list
 * with playPopular. They tap views by id, then read the service through queue(), playing() and
 * service(). Each queue is the list the station came from, rotated so the chosen station is first
 * and the ones before it wrap to the end. Delays such as the ad dialog and a failed connection are
 * waited out with Host.idleFor and Host.idleUntil.
 */
package com.renlenix.nigerradioonlinefmam

import android.app.Activity
import android.app.Notification
import android.content.Intent
import android.view.View
import com.google.android.exoplayer2.Player
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.gson.Gson
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmCategoryFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmHomeFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmPlayerFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmPlayerListFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmRadioStationListFragment
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmServerData
import com.renlenix.nigerradioonlinefmam.view.NirirSwFmAudioVisualiser
import com.renlenix.nigerradioonlinefmam.view.NirirSwFmRadioBottomNavigation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class PlaybackTest : AppTest() {
    @Test
    fun stationListTapPlaysTheStationWithTheListRotatedAsTheQueue() {
        val main = openMain()
        // Row 0 of the home category list opens its stations; the title check shows that this row
        // is Talk Radio.
        tapItem(main.fragment<NirirSwFmHomeFragment>().list(R.id.rcvCatContainer), 0)
        val stations = main.fragment<NirirSwFmRadioStationListFragment>()
        assertEquals("Talk Radio", stations.text(R.id.tvTitle))
        assertEquals(listOf("Lagos Talk", "Abuja Talk", "Kano Talk", "Dead Air FM", "Ibadan Talk"), titles(stations.list(R.id.rcvListContainer)))
        // Row 1 is Abuja Talk, so the queue is the list rotated left by one, and Lagos Talk moves
        // from first to last.
        tapItem(stations.list(R.id.rcvListContainer), 1)
        val player = waitPlaying(main)
        // The player's title is the category, not the station, which has its own field.
        assertEquals("Talk Radio", player.text(R.id.tvTitle))
        assertEquals("Abuja Talk", player.text(R.id.tvStationName))
        assertEquals(listOf("Abuja Talk", "Kano Talk", "Dead Air FM", "Ibadan Talk", "Lagos Talk"), queue())
    }

    @Test
    fun playerPlaysThroughTheServiceWithNotificationAndAnimatesWhilePlaying() {
        val main = openMain()
        val player = playPopular(main)
        assertTrue(player.isVisible)
        assertEquals("Popular", player.text(R.id.tvTitle))
        assertEquals("Lagos Talk", player.text(R.id.tvStationName))
        // Lagos Talk is the first Popular station, so the queue keeps the Popular order unrotated.
        assertEquals(listOf("Lagos Talk", "Afrobeat FM", "Dead Air FM", "Niger News", "Sports One"), queue())
        assertTrue(service().playWhenReady())
        // The service must run in the foreground with a notification titled by the station and
        // carrying the media session.
        val notification = shadowOf(service()).lastForegroundNotification
        assertEquals("Lagos Talk", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_MEDIA_SESSION))
        val visualiser = player.view(R.id.audioVisualiser) as NirirSwFmAudioVisualiser
        // Neither stopped nor paused means the visualiser is animating while the stream plays.
        assertFalse(visualiser.isAudioVisuliserStoped() || visualiser.isAudioVisuliserPaused())
        // the mic loses its idle grey while the animation runs
        assertNull(main.findViewById<NirirSwFmRadioBottomNavigation>(R.id.radioBottomNavigation).ivMic.colorFilter)
        Host.screenshot(main, "player")

        // Next moves one step along the queue, from Lagos Talk to Afrobeat FM, and waitPlaying
        // waits for the new stream to start.
        player.tap(R.id.ivNext)
        waitPlaying(main)
        assertEquals("Afrobeat FM", playing())
        assertEquals("Afrobeat FM", player.text(R.id.tvStationName))
        // Play while playing pauses, so playWhenReady turns false at once; the visualiser is
        // checked only after 300 ms, as its pause may trail the player's.
        player.tap(R.id.ivPlay)
        assertFalse(service().playWhenReady())
        Host.idleFor(300)
        assertTrue(visualiser.isAudioVisuliserPaused())
    }

    @Test
    fun nextAndPrevWrapAroundAndEveryFourthPressWaitsForTheInterstitial() {
        val main = openMain()
        val player = playPopular(main)
        // Prev from the first station wraps to the last, Sports One; Next from the last wraps back
        // to Lagos Talk.
        player.tap(R.id.ivPrev)
        assertEquals("Sports One", playing())
        player.tap(R.id.ivNext)
        assertEquals("Lagos Talk", playing())
        player.tap(R.id.ivPrev)
        assertEquals("Sports One", playing())
        // This is the fourth skip press, so a dialog comes up first and the station stays Sports
        // One while it shows; after 2.5 s the dialog is gone and the Next has taken effect.
        player.tap(R.id.ivNext)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("Sports One", playing())
        Host.idleFor(2500)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("Lagos Talk", playing())
    }

    @Test
    fun aGoogleInterstitialThatFailsToShowStillRunsThePressAndLoadsAgain() {
        val main = openMain()
        val player = playPopular(main)
        // Puts in place an interstitial whose show reports a failure through the callback the app
        // set on it, presses the button and waits 2.5 s; by then the app must have cleared its
        // interstitial field.
        fun pressBehindAFailingAd(button: Int) {
            main.googleInterstitialAd = object : InterstitialAd() {
                private var callback: FullScreenContentCallback? = null
                override fun getFullScreenContentCallback() = callback
                override fun setFullScreenContentCallback(callback: FullScreenContentCallback?) { this.callback = callback }
                override fun show(activity: Activity) = callback!!.onAdFailedToShowFullScreenContent(AdError(0, "Not ready."))
            }
            player.tap(button)
            Host.idleFor(2500)
            assertNull(main.googleInterstitialAd)
        }
        // Three presses (Sports One, Lagos Talk, Sports One) make the next one the fourth, which
        // meets the failing ad and still moves Next, to Lagos Talk.
        listOf(R.id.ivPrev, R.id.ivNext, R.id.ivPrev).forEach { player.tap(it) }
        pressBehindAFailingAd(R.id.ivNext)
        assertEquals("Lagos Talk", playing())
        // Afrobeat FM, Lagos Talk, Afrobeat FM, then the gated Prev returns to Lagos Talk: the
        // count starts over after each gated press.
        listOf(R.id.ivNext, R.id.ivPrev, R.id.ivNext).forEach { player.tap(it) }
        pressBehindAFailingAd(R.id.ivPrev)
        assertEquals("Lagos Talk", playing())
        // The play button counts toward the four as well; waitPlaying makes sure the stream runs,
        // so the gated play press pauses it.
        listOf(R.id.ivNext, R.id.ivPrev, R.id.ivNext).forEach { player.tap(it) }
        waitPlaying(main)
        pressBehindAFailingAd(R.id.ivPlay)
        assertFalse(service().playWhenReady())
    }

    @Test
    fun aSecondStartOfTheServiceReplacesTheQueueAndStopsTheOldPlayer() {
        val main = openMain()
        playPopular(main)
        var old: Player? = null
        // The listener records the Player that sends events; pausing and playing force events, so
        // the current player is caught as old.
        service().setCallback(object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) { old = player }
        })
        service().pause()
        service().play()
        Host.idleUntil { old?.isPlaying == true }
        val popular = NirirSwFmServerData.singleton.popular!!
        // A start intent with the chosen station and its list, each as Gson JSON; popular[3] is
        // Niger News, so the new queue is the list rotated left by three.
        val start = Intent().putExtra("objToPlay", Gson().toJson(popular[3])).putExtra("objsList", Gson().toJson(popular))
        service().onStartCommand(start, 0, 2)
        assertEquals(listOf("Niger News", "Sports One", "Lagos Talk", "Afrobeat FM", "Dead Air FM"), queue())
        assertEquals("Niger News", playing())
        // Half a second after the restart, the player caught before it must have stopped, so the
        // two streams don't play together.
        Host.idleFor(500)
        assertFalse(old!!.isPlaying)
    }

    @Test
    fun failingStationIsDroppedAndTheQueueMovesPastIt() {
        val main = openMain()
        val player = playPopular(main)
        // Two Nexts lead from Lagos Talk through Afrobeat FM to Dead Air FM, whose stream fails.
        player.tap(R.id.ivNext)
        player.tap(R.id.ivNext)
        // The failing station is removed, so the queue shrinks from five to four and starts at the
        // station after it: Niger News, Sports One, then the wrap to Lagos Talk and Afrobeat FM.
        Host.idleUntil { queue().size == 4 }
        assertEquals("Unable to connect Dead Air FM", lastToast())
        assertEquals(listOf("Niger News", "Sports One", "Lagos Talk", "Afrobeat FM"), queue())
        Host.idleFor(500)
        assertEquals("Niger News", player.text(R.id.tvStationName))
        // Play is tapped once it is enabled and is expected to start Niger News, so after the drop
        // the next station is shown but waits for the user.
        Host.idleUntil { player.view(R.id.ivPlay).isEnabled }
        player.tap(R.id.ivPlay)
        waitPlaying(main)
        assertEquals("Niger News", playing())
    }

    @Test
    fun playlistButtonShowsTheQueueAndATapPlaysFromIt() {
        val main = openMain()
        val player = playPopular(main)
        // The playlist shows the queue as it stands, titled with the category name.
        player.tap(R.id.ivPlayList)
        val playlist = main.fragment<NirirSwFmPlayerListFragment>()
        assertTrue(playlist.isVisible)
        assertEquals("Popular", playlist.text(R.id.tvTitle))
        assertEquals(listOf("Lagos Talk", "Afrobeat FM", "Dead Air FM", "Niger News", "Sports One"), titles(playlist.list(R.id.rcvListContainer)))
        // Row 3 is Niger News; the tap returns to the player and rotates the queue to start there.
        tapItem(playlist.list(R.id.rcvListContainer), 3)
        waitPlaying(main)
        assertTrue(player.isVisible)
        assertEquals("Niger News", playing())
        assertEquals(listOf("Niger News", "Sports One", "Lagos Talk", "Afrobeat FM", "Dead Air FM"), queue())
    }

    @Test
    fun micTogglesTheNowPlayingCardWhoseButtonsDriveThePlayerAndWhoseTapOpensIt() {
        val main = openMain()
        val player = playPopular(main)
        // The card is checked on the category tab, where it starts hidden.
        main.tap(R.id.ivCategory)
        val card = main.findViewById<View>(R.id.cardCurrentPlaying)
        assertEquals(View.GONE, card.visibility)
        // The mic toggles the card, which shows the station now playing.
        main.tap(R.id.ivMic)
        assertEquals(View.VISIBLE, card.visibility)
        assertEquals("Lagos Talk", (card.findViewById<android.widget.TextView>(R.id.tvStationName)).text.toString())
        // The card's play button toggles the service: pause, then play again.
        tap(card.findViewById(R.id.ivPlay))
        assertFalse(service().playWhenReady())
        tap(card.findViewById(R.id.ivPlay))
        assertTrue(service().playWhenReady())
        main.tap(R.id.ivMic)
        assertEquals(View.GONE, card.visibility)
        // With the card shown again, tapping its body opens the player, leaves the category screen
        // and hides the card.
        main.tap(R.id.ivMic)
        tap(card)
        assertTrue(player.isVisible)
        assertFalse(main.fragment<NirirSwFmCategoryFragment>().isVisible)
        assertEquals(View.GONE, card.visibility)
    }

    @Test
    fun shareButtonOpensTheChooserWithTheStation() {
        val main = openMain()
        playPopular(main).tap(R.id.ivShare)
        // The chooser's shared text names the station now playing.
        assertTrue(sharedText(startedActivity(main)).startsWith("To Listen Lagos Talk Station On Niger Radio FM AM\nDownload App Now"))
    }

    @Test
    fun notificationTapOpensTheMainScreenOnThePlayer() {
        val main = openMain()
        playPopular(main)
        // The notification's content intent, taken from its PendingIntent, asks the main screen to
        // move to the player fragment.
        val tapIntent = shadowOf(shadowOf(service()).lastForegroundNotification.contentIntent).savedIntent
        assertEquals("playerFragment", tapIntent.getStringExtra("moveFragment"))
        // Launching that intent as a new main activity must open it on the player.
        val reopened = Host.launch(tapIntent) as NirirSwFmMainActivity
        assertTrue(reopened.fragment<NirirSwFmPlayerFragment>().isVisible)
    }
}
