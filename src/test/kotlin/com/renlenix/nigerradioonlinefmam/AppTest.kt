package com.renlenix.nigerradioonlinefmam

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.renlenix.nigerradioonlinefmam.fragments.NirirSwFmHomeFragment
import com.renlenix.nigerradioonlinefmam.service.NirirSwFmMusicService
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Starts each test against the station server and lets it drive the app through its own views. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @Before
    fun startServer() = Host.startStationServer()

    @After
    fun stopServices() = ServiceHostShadow.destroyAll()

    /** Launches the app from its launcher and waits for the home rows. */
    fun openMain(): NirirSwFmMainActivity {
        val splash = Host.startApp()
        Host.idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        val main = Host.followStartedActivity(splash) as NirirSwFmMainActivity
        Host.idleUntil { main.visible<NirirSwFmHomeFragment>().requireView().findViewById<View>(R.id.progressContainer).visibility == View.GONE }
        return main
    }

    inline fun <reified T : Fragment> NirirSwFmMainActivity.visible(): T =
        supportFragmentManager.fragments.filterIsInstance<T>().single()

    fun NirirSwFmMainActivity.shown(): Fragment = supportFragmentManager.fragments.single { it.isVisible && it.view?.parent != null && it !is androidx.fragment.app.DialogFragment }

    fun Fragment.view(id: Int): View = requireView().findViewById(id)

    fun Fragment.text(id: Int): String = (view(id) as TextView).text.toString()

    fun tap(view: View) {
        check(view.performClick()) { "nothing handles a tap on $view" }
        Host.idleFor(300)
    }

    /** Taps the row at [position] of a list, laying it out first as the screen would. */
    fun tapItem(list: RecyclerView, position: Int, id: Int = R.id.card) {
        tap(item(list, position).findViewById<View>(id) ?: item(list, position))
    }

    fun item(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, list.measuredWidth, list.measuredHeight)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun titles(list: RecyclerView): List<String> = (0 until list.adapter!!.itemCount).map {
        item(list, it).findViewById<TextView>(R.id.cateTitle)?.text?.toString() ?: "<ad>"
    }

    fun service(): NirirSwFmMusicService = ServiceHostShadow.boundService() as NirirSwFmMusicService

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()
}
