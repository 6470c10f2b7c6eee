/*
 * Runs the app from its launcher under Robolectric and prints, for each screen reached, the
 * activity, its visible fragments, its shown texts and the texts of any open dialog, with a
 * screenshot path. Online, it starts the station server and launches the splash. It waits until
 * the splash starts the next activity, follows it and lets it run 6 s before reporting it as home.
 * Offline, it stops the server, cuts the network, reports only the splash after 3 s and returns.
 */
package com.renlenix.nigerradioonlinefmam

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
        // Sends the app's Log output to the console, between the report lines.
        ShadowLog.stream = System.out
        if (System.getProperty("station.offline") == "true") {
            Host.stopStationServer()
            Host.goOffline()
            val splash = Host.startApp()
            Host.runFor(3000)
            report(splash, "splash-offline")
            return
        }
        Host.startStationServer()
        val splash = Host.startApp()
        report(splash, "splash")
        // The splash hands over by starting an activity, and the next line can follow it only once
        // that start is seen.
        Host.idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        val main = Host.followStartedActivity(splash)!!
        Host.runFor(6000)
        report(main, "home")
    }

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

    /**
     * Collects the text of shown TextViews, including buttons since they extend TextView,
     * depth-first in child order, skipping blank texts and whole hidden subtrees.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
