/*
 * Tests the splash screen. With the station server up, it fetches the station data into
 * NirirSwFmServerData.singleton, reads the saved favorite and recent lists and starts the main
 * screen. With an update flag in the server's data, it shows a dialog whose button opens the
 * store, and the main screen doesn't follow. Offline, or with the server down, it shows a bottom
 * sheet that can't be cancelled and starts nothing. Requests are counted from the station server's
 * log to show that the offline splash asks for nothing.
 */
package com.renlenix.nigerradioonlinefmam

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.renlenix.nigerradioonlinefmam.bottomsheet.NirirSwFmInternetBottomSheetDialog
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmServerData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

class StartTest : AppTest() {
    @Test
    fun splashFetchesTheStationsReadsSavedListsAndOpensTheMainScreen() {
        // Only favorites are saved beforehand: the favorite list holds that entry, and the recent
        // list comes back empty, not null.
        appFile("favorite.json").writeText("""[{"id":"7","name":"Saved FM","url":"http://localhost/7.wav","thumb":"t"}]""")
        val splash = Host.startApp()
        Host.idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        // The first activity the splash starts must be the main screen.
        assertEquals(NirirSwFmMainActivity::class.java.name, startedActivity(splash).component!!.className)
        val data = NirirSwFmServerData.singleton
        assertEquals(listOf("Talk Radio", "Music", "News", "Sports"), data.category!!.map { it.catName })
        assertEquals(5, data.popular!!.size)
        assertEquals(listOf("Saved FM"), data.favorite!!.map { it.name })
        assertEquals(emptyList<String>(), data.recent!!.map { it.name })
    }

    @Test
    fun updateFlagShowsTheUpdateDialogWhoseButtonOpensTheStore() {
        // A server data file with the update flag set replaces the default one.
        Host.startStationServer("stubs/server/stations-update.json")
        val splash = Host.startApp()
        Host.idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("A new version is available.", shadowOf(dialog).message.toString())
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        val store = startedActivity(splash)
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.renlenix.nigerradioonlinefmam", store.dataString)
        // Two seconds after the store opened, the splash has started nothing more, so the dialog
        // holds it back from the main screen.
        Host.idleFor(2000)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun offlineSplashShowsTheInternetSheetAndFetchesNothing() {
        // Read before going offline, so the comparison shows that the splash sent no station
        // request at all.
        val requestsBefore = stationRequests()
        Host.goOffline()
        val splash = Host.startApp() as AppCompatActivity
        Host.idleFor(3000)
        // The sheet is found by its tag and must not be cancelable, so the user can't dismiss it
        // and go on without data.
        val sheet = splash.supportFragmentManager.findFragmentByTag("Dialog") as NirirSwFmInternetBottomSheetDialog
        assertFalse(sheet.isCancelable)
        assertNull(shadowOf(splash).nextStartedActivity)
        assertEquals(requestsBefore, stationRequests())
    }

    @Test
    fun failedFetchShowsTheInternetSheet() {
        // The device stays online but the server is down, so the fetch itself fails.
        Host.stopStationServer()
        val splash = Host.startApp() as AppCompatActivity
        Host.idleUntil { splash.supportFragmentManager.findFragmentByTag("Dialog") != null }
        val sheet = splash.supportFragmentManager.findFragmentByTag("Dialog") as NirirSwFmInternetBottomSheetDialog
        assertFalse(sheet.isCancelable)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    /**
     * Counts exact request lines in the log the station server writes under target; requests for
     * other paths aren't counted.
     */
    private fun stationRequests() = File("target/station-server.log").readLines().count { it == "GET /stations.json" }
}
