package com.renlenix.nigerradioonlinefmam

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.Looper
import android.view.Gravity
import android.view.View
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.Socket
import java.time.Duration

/**
 * What the phone does around the app under Robolectric: the station server from stubs/, the
 * network, launching activities from their intents, letting time pass and drawing the screen.
 */
object Host {
    /**
     * The port comes from the station.port system property, defaulting to 8089.
     */
    private val port = System.getProperty("station.port", "8089").toInt()
    private var server: Process? = null
    private var serverData: String? = null

    fun startStationServer(data: String = "stubs/server/stations.json") {
        // Restarting costs a process launch, so a live server with the same data is kept.
        if (server?.isAlive == true && serverData == data) return
        // The port is shared, so the old server must be gone before a new one starts.
        stopStationServer()
        val java = File(System.getProperty("java.home"), "bin/java").path
        val process = ProcessBuilder(java, "stubs/server/StationServer.java", port.toString(), data)
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(File("target/station-server.log"))).start()
        // Kills the server if the JVM exits without stopStationServer.
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        server = process
        serverData = data
        // Polls every 100 ms, for at most 30 s of real time, until the port accepts connections.
        val end = System.currentTimeMillis() + 30000
        while (!isListening()) {
            check(System.currentTimeMillis() < end) { "station server did not start on port $port" }
            Thread.sleep(100)
        }
    }

    fun stopStationServer() {
        server?.destroy()
        server?.waitFor()
        server = null
        // Waits until the port is closed, so the next start cannot mistake the old server for the
        // new one.
        while (isListening()) Thread.sleep(50)
    }

    /**
     * Any successful connection counts as listening; any exception counts as not listening.
     */
    private fun isListening() = try {
        Socket("localhost", port).close(); true
    } catch (e: Exception) {
        false
    }

    /** Takes the device off the network, telling every registered network callback. */
    fun goOffline() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = manager.activeNetwork
        // Marking the network inactive alone calls no callbacks, so onLost is sent to each one by
        // hand. With no active network there is nothing to report.
        shadowOf(manager).setDefaultNetworkActive(false)
        if (network != null) shadowOf(manager).networkCallbacks.forEach { it.onLost(network) }
    }

    fun launch(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().get()

    /** Starts the launcher activity that the manifest names, as the home screen would. */
    fun startApp(): Activity {
        val app = RuntimeEnvironment.getApplication()
        return launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** Opens the activity that [from] started last, if any. */
    fun followStartedActivity(from: Activity): Activity? = shadowOf(from).nextStartedActivity?.let { launch(it) }

    /** Lets the main looper run, with the clock moving on, until [done] holds. */
    fun idleUntil(timeoutMs: Long = 20000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            // The timeout is measured in real time, not looper time.
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            step()
        }
    }

    /** Lets [ms] of the app's time pass, in steps that give the network and other threads time too. */
    fun idleFor(ms: Long) = repeat((ms / 100).toInt()) { step() }

    /** Lets [ms] pass as on a phone, the clock moving with real time. */
    fun runFor(ms: Long) = repeat((ms / 100).toInt()) { step(100) }

    private fun step(sleepMs: Long = 10) {
        // Moves the looper's clock 100 ms. The sleep after it gives network and other threads real
        // time to work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(sleepMs)
    }

    /** Draws what [activity] shows, with the dialogs open over it, into target/screens/[name].png. */
    fun screenshot(activity: Activity, name: String): File {
        val metrics = activity.resources.displayMetrics
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        draw(activity.window.decorView, canvas, View.MeasureSpec.EXACTLY, Gravity.TOP)
        ShadowDialog.getShownDialogs().filter { it.isShowing && it.ownerActivity == activity }.forEach {
            // Dims everything drawn so far, once for each dialog shown.
            canvas.drawColor(0x99000000.toInt())
            // AT_MOST lets the dialog take its own height; its gravity then places it.
            draw(it.window!!.decorView, canvas, View.MeasureSpec.AT_MOST, it.window!!.attributes.gravity)
        }
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    private fun draw(view: View, canvas: Canvas, heightMode: Int, gravity: Int) {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(canvas.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(canvas.height, heightMode)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // Gravity picks the top edge. For example, with a 1280px canvas and a 400px dialog, BOTTOM
        // gives 880 and anything else but TOP centres it at 440.
        val top = when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.TOP -> 0
            Gravity.BOTTOM -> canvas.height - view.measuredHeight
            else -> (canvas.height - view.measuredHeight) / 2
        }
        // Save and restore keep each dialog's translation from shifting the next one.
        canvas.save()
        canvas.translate(0f, top.toFloat())
        view.draw(canvas)
        canvas.restore()
    }
}
