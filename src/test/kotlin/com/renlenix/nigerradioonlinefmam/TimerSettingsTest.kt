/*
 * Tests the sleep timer and the settings screen. The timer tests open the timer, turn on the
 * switch that unlocks its fields and OK button, and type hours, minutes and seconds as text. They
 * then check the toast and whether the service still plays after Host.idleFor. The settings test
 * taps the rate, share and privacy cards and checks the intent each one starts. It then launches
 * the privacy intent to inspect the screen it opens and checks the native ad container.
 */
package com.renlenix.nigerradioonlinefmam

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Switch
import androidx.appcompat.app.AppCompatActivity
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmSettingFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmTimerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class TimerSettingsTest : AppTest() {
    /**
     * Types each field as text; the tests pass empty or zero-padded strings, as a user would.
     */
    private fun NirirSwFmTimerFragment.set(hours: String, minutes: String, seconds: String) {
        (view(R.id.edtHours) as EditText).setText(hours)
        (view(R.id.edtMinutes) as EditText).setText(minutes)
        (view(R.id.edtSeconds) as EditText).setText(seconds)
    }

    @Test
    fun sleepTimerFromThePlayerPausesTheMusicAfterTheTime() {
        val main = openMain()
        // The timer opens from the player here and from the main bar in the next test.
        playPopular(main).tap(R.id.ivTimer)
        val timer = main.fragment<NirirSwFmTimerFragment>()
        assertTrue(timer.isVisible)
        timer.tap(R.id.sleepTimerSwitch)
        // Five seconds from OK: the music still plays at 4 s and is paused by 5 s.
        timer.set("00", "00", "05")
        timer.tap(R.id.btnOk)
        assertEquals("Music paused after 0 hours 0 minutes 5 seconds...", lastToast())
        Host.idleFor(4000)
        assertTrue(service().playWhenReady())
        Host.idleFor(1000)
        assertFalse(service().playWhenReady())
        // Once fired, the timer turns its switch off and locks its fields.
        assertFalse((timer.view(R.id.sleepTimerSwitch) as Switch).isChecked)
        assertFalse(timer.view(R.id.edtSeconds).isEnabled)
    }

    @Test
    fun timerRefusesZeroCancelDropsItAndTheSwitchLocksTheFields() {
        val main = openMain()
        playPopular(main)
        main.tap(R.id.ivTimer)
        val timer = main.fragment<NirirSwFmTimerFragment>()
        // OK stays disabled until the switch turns the timer on.
        assertFalse(timer.view(R.id.btnOk).isEnabled)
        timer.tap(R.id.sleepTimerSwitch)
        assertTrue(timer.view(R.id.edtHours).isEnabled && timer.view(R.id.btnOk).isEnabled)
        // With nothing entered the time is zero, which is refused with a toast.
        timer.tap(R.id.btnOk)
        assertEquals("Time must be greater than 0...", lastToast())
        // An empty hours field counts as 0, as the "0 hours" in the toast shows.
        timer.set("", "00", "03")
        timer.tap(R.id.btnOk)
        assertEquals("Music paused after 0 hours 0 minutes 3 seconds...", lastToast())
        timer.tap(R.id.banCancel)
        assertEquals("Timer canceled...", lastToast())
        // Four seconds outlast the 3 s timer, yet the music still plays, so the cancel removed it.
        Host.idleFor(4000)
        assertTrue(service().playWhenReady())
        // Switching off locks every field and OK again.
        timer.tap(R.id.sleepTimerSwitch)
        assertFalse(timer.view(R.id.edtMinutes).isEnabled || timer.view(R.id.btnOk).isEnabled)
    }

    @Test
    fun settingsRateShareAndPrivacyPolicyWithANativeAdRow() {
        val main = openMain()
        main.tap(R.id.ivSetting)
        val settings = main.fragment<NirirSwFmSettingFragment>()
        assertTrue(settings.isVisible)
        // Waits 2.5 s so that posted work, such as ad callbacks, has run before the screenshot and
        // checks.
        Host.idleFor(2500)
        Host.screenshot(main, "settings")
        settings.tap(R.id.cardRateUs)
        // Rate Us opens this app's store page by its package id.
        val rate = startedActivity(main)
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals("market://details?id=com.renlenix.nigerradioonlinefmam", rate.dataString)
        settings.tap(R.id.cardShareApp)
        assertEquals(
            "Listen Live All Radio Station Here \nDownload Niger Radio FM AM App Now At:\nhttps://play.google.com/store/apps/details?id=com.renlenix.nigerradioonlinefmam",
            sharedText(startedActivity(main))
        )
        settings.tap(R.id.cardPolicyPrivacy)
        // The privacy intent is launched to check the screen it opens: its action bar title and
        // the bundled HTML page in its WebView.
        val privacy = Host.launch(startedActivity(main)) as AppCompatActivity
        assertEquals("Privacy & Policy", privacy.supportActionBar!!.title)
        assertEquals("file:///android_asset/SWRadioPrivacypolicy.html", shadowOf(privacy.findViewById<WebView>(R.id.wvPrivacy)).lastLoadedUrl)
        // The bundled policy must mention favorite.json, the saved favorites file the splash
        // reads.
        assertTrue(privacy.assets.open("SWRadioPrivacypolicy.html").reader().readText().contains("favorite.json"))
        // The native ad container must end up with one visible child.
        val ad = settings.view(R.id.nativeAdContainer) as RelativeLayout
        assertEquals(1, ad.childCount)
        assertEquals(View.VISIBLE, ad.getChildAt(0).visibility)
    }
}
