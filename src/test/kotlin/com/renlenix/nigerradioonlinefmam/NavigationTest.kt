/*
 * Checks back navigation, the exit sheet, recreating the main screen while it loads, and the sheet
 * shown when the device goes offline. Both sheets are looked up by the tag "Dialog".
 */
package com.renlenix.nigerradioonlinefmam

import android.widget.Button
import com.renlenix.nigerradioonlinefmam.bottomsheet.NirirSwFmExitBottomSheetDialog
import com.renlenix.nigerradioonlinefmam.bottomsheet.NirirSwFmInternetBottomSheetDialog
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmHomeFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmPlayerListFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmRadioStationListFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class NavigationTest : AppTest() {
    @Test
    fun backWalksTheScreensVisitedThenAsksBeforeLeaving() {
        val main = openMain()
        val home = main.fragment<NirirSwFmHomeFragment>()
        tapItem(home.list(R.id.rcvCatContainer), 0)
        val stations = main.fragment<NirirSwFmRadioStationListFragment>()
        tapItem(stations.list(R.id.rcvListContainer), 0)
        val player = waitPlaying(main)
        player.tap(R.id.ivPlayList)
        val playlist = main.fragment<NirirSwFmPlayerListFragment>()
        assertTrue(playlist.isVisible)
        // Each back press returns to the screen before: playlist, player, station list, then home.
        main.onBackPressed()
        Host.idleFor(300)
        assertTrue(player.isVisible)
        main.onBackPressed()
        Host.idleFor(300)
        assertTrue(stations.isVisible)
        main.onBackPressed()
        Host.idleFor(300)
        assertTrue(home.isVisible)
        main.onBackPressed()
        Host.idleFor(300)
        // Back on home shows the exit sheet instead of finishing.
        val exit = main.supportFragmentManager.findFragmentByTag("Dialog") as NirirSwFmExitBottomSheetDialog
        assertTrue(exit.isCancelable)
        assertFalse(main.isFinishing)
        tap(exit.requireView().findViewById<Button>(R.id.btnExitYes))
        assertTrue(main.isFinishing)
    }

    @Test
    fun turningThePhoneBeforeTheScreensFillCancelsTheOldScreensDelayedWork() {
        val main = openMain(waitForRows = false)
        main.recreate()
        Host.idleFor(6000)
        // Six seconds pass after recreate, so any delayed work of the old instance comes due; the
        // test passes when that does not fail and the old instance is destroyed.
        assertTrue(main.isDestroyed)
    }

    @Test
    fun goingOfflineOnTheMainScreenShowsTheInternetSheet() {
        val main = openMain()
        Host.goOffline()
        Host.idleFor(300)
        val sheet = main.supportFragmentManager.findFragmentByTag("Dialog") as NirirSwFmInternetBottomSheetDialog
        assertTrue(sheet.isVisible)
        // Not cancelable, so back or a tap outside does not dismiss the offline sheet.
        assertFalse(sheet.isCancelable)
    }
}
