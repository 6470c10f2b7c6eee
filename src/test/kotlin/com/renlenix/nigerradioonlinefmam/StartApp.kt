package com.renlenix.nigerradioonlinefmam

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/**
 * The README's start: runs the app from its launcher as a phone would and shows what it shows.
 * With -Dstation.offline=true the station server is not started and the device is offline.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        ShadowLog.stream = System.out
        val offline = System.getProperty("station.offline") == "true"
        if (offline) {
            Host.stopStationServer()
            Host.goOffline()
        } else {
            Host.startStationServer()
        }
        var activity: Activity = Host.startApp()
        report(activity, "splash")
        if (offline) {
            Host.runFor(3000)
            report(activity, "splash-offline")
            return
        }
        Host.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        activity = Host.followStartedActivity(activity)!!
        Host.runFor(6000)
        report(activity, "home")
    }

    private fun shadowOf(activity: Activity) = org.robolectric.Shadows.shadowOf(activity)

    private fun report(activity: Activity, name: String) {
        val file = Host.screenshot(activity, name)
        println("== screen '$name': ${activity.javaClass.simpleName}")
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments
            ?.filter { it.isVisible }?.forEach { println("   showing ${it.javaClass.simpleName}") }
        println("   texts: " + texts(activity.window.decorView).joinToString(" | "))
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach {
            println("   dialog: " + texts(it.window!!.decorView).joinToString(" | "))
        }
        println("   screenshot: ${file.path}")
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
