/*
 * Base for the Robolectric tests: before each test the station server is started, and Host keeps a
 * running one that serves the same file. After each test ServiceHostShadow.destroyAll runs. The
 * helpers reach the app as a user would. openMain launches from the launcher intent and follows
 * the splash. tap and tapItem click only views a user could click. titles, queue and savedNames
 * read what the screen, the music service and the app's JSON files hold.
 */
package com.renlenix.nigerradioonlinefmam

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmHomeFragment
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmPlayerFragment
import com.renlenix.nigerradioonlinefmam.service.NirirSwFmMusicService
import org.json.JSONArray
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Starts each test against the station server and drives the app through its own views. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @Before
    fun startServer() = Host.startStationServer()

    @After
    fun stopServices() = ServiceHostShadow.destroyAll()

    /** Launches the app from its launcher, follows the splash to the main screen and, unless told not to, waits for the home rows. */
    fun openMain(waitForRows: Boolean = true): NirirSwFmMainActivity {
        val splash = Host.startApp()
        // The splash has moved on once it has started another activity; that intent is then
        // launched as the main screen.
        Host.idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        val main = Host.followStartedActivity(splash) as NirirSwFmMainActivity
        // The home screen's rows are in when its progress container is gone.
        if (waitForRows) Host.idleUntil { main.fragment<NirirSwFmHomeFragment>().view(R.id.progressContainer).visibility == View.GONE }
        return main
    }

    /**
     * single() fails the test when no fragment, or more than one, of type T is attached.
     */
    inline fun <reified T : Fragment> NirirSwFmMainActivity.fragment(): T =
        supportFragmentManager.fragments.filterIsInstance<T>().single()

    fun Fragment.view(id: Int): View = requireView().findViewById(id)

    fun Fragment.text(id: Int): String = (view(id) as TextView).text.toString()

    fun Fragment.list(id: Int): RecyclerView = view(id) as RecyclerView

    fun Activity.tap(id: Int) = tap(findViewById(id))

    fun Fragment.tap(id: Int) = tap(view(id))

    fun tap(view: View) {
        // A hidden, disabled or unhandled view makes the test fail here instead of being clicked
        // with no effect; a Checkable counts as handled because performClick toggles it.
        check(view.isShown && view.isEnabled) { "$view can't be tapped" }
        check(view.hasOnClickListeners() || view is Checkable) { "nothing handles a tap on $view" }
        view.performClick()
        // Three 100 ms steps of app time let the click's effects run.
        Host.idleFor(300)
    }

    /** Taps the row at [position] of a list, laid out as the screen would. */
    fun tapItem(list: RecyclerView, position: Int, id: Int = R.id.card) = tap(item(list, position).findViewById(id))

    fun item(list: RecyclerView, position: Int): View {
        // The list is exactly 720 px wide and unbounded in height, so it is not cut to a screen's
        // height and the row at position gets laid out; the !! fails the test when it does not.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        list.layout(0, 0, list.measuredWidth, list.measuredHeight)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The names a list shows, "more" for a more card and "ad" for an ad row. */
    fun titles(list: RecyclerView): List<String> = (0 until list.adapter!!.itemCount).map {
        val row = item(list, it)
        // A row with a cateTitle gives its text; otherwise a native ad container marks an ad row,
        // and anything else is a more card.
        row.findViewById<TextView>(R.id.cateTitle)?.text?.toString() ?: if (row.findViewById<View>(R.id.nativeAdContainer) != null) "ad" else "more"
    }

    /** Taps a home popular station and waits until it plays. */
    fun playPopular(main: NirirSwFmMainActivity, position: Int = 0): NirirSwFmPlayerFragment {
        tapItem(main.fragment<NirirSwFmHomeFragment>().list(R.id.rcvPopularContainer), position, R.id.parent)
        return waitPlaying(main)
    }

    fun waitPlaying(main: NirirSwFmMainActivity): NirirSwFmPlayerFragment {
        val player = main.fragment<NirirSwFmPlayerFragment>()
        // Playing alone is not enough: the loader must also be hidden.
        Host.idleUntil { player.isPlayerPlaying() && player.view(R.id.pbLoader).visibility != View.VISIBLE }
        return player
    }

    fun service(): NirirSwFmMusicService = ServiceHostShadow.boundService() as NirirSwFmMusicService

    fun queue(): List<String> = service().musicList.map { it.name }

    fun playing(): String = service().currenntPlayingDetails.name

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    fun appFile(name: String) = File(RuntimeEnvironment.getApplication().filesDir, name)

    fun savedNames(name: String): List<String> = JSONArray(appFile(name).readText()).let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("name") } }

    fun startedActivity(activity: Activity): Intent = shadowOf(activity).nextStartedActivity!!

    /** The text a share chooser carries. */
    fun sharedText(chooser: Intent): String {
        check(chooser.action == Intent.ACTION_CHOOSER)
        return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
    }
}
