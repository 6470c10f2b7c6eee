package com.renlenix.nigerradioonlinefmam

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmHomeFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmPlayerFragment
import com.renlenix.nigerradioonlinefmam.view.NirirSwFmAudioVisualiser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PlaybackTest : AppTest() {
    @Test
    fun popularStationPlaysInThePlayer() {
        val main = openMain()
        val home = main.visible<NirirSwFmHomeFragment>()
        tapItem(home.view(R.id.rcvPopularContainer) as RecyclerView, 0, R.id.parent)
        val player = main.visible<NirirSwFmPlayerFragment>()
        assertTrue(player.isVisible)
        assertEquals("Lagos Talk", player.text(R.id.tvStationName))
        assertEquals("Popular", player.text(R.id.tvTitle))
        val visualiser = player.view(R.id.audioVisualiser) as NirirSwFmAudioVisualiser
        Host.idleUntil { player.isPlayerPlaying() && player.view(R.id.pbLoader).visibility != View.VISIBLE && !visualiser.isAudioVisuliserPaused() }
        assertEquals(listOf("Lagos Talk", "Afrobeat FM", "Dead Air FM", "Niger News", "Sports One"), service().musicList.map { it.name })
        Host.screenshot(main, "player")
    }
}
