/*
 * Handles connectivity changes as a two-argument function: it writes the connected state into the
 * shared Ref.ObjectRef flag that the caller holds, and when the connection is lost it also shows
 * the internet bottom sheet through the given activity's fragment manager.
 */
package com.renlenix.nigerradioonlinefmam

import android.util.Log
import com.renlenix.nigerradioonlinefmam.bottomsheet.NirirSwFmInternetBottomSheetDialog
import com.renlenix.nigerradioonlinefmam.util.ConnectionType
import kotlin.jvm.internal.Ref

class NirirSwFmNetworkStatusListener(
    private val network: Ref.ObjectRef<Boolean>,
    private val activity: NirirSwFmMainActivity
) : Function2<Boolean, ConnectionType?, Unit> {
    override fun invoke(connected: Boolean, connectionType: ConnectionType?) {
        if (connected) {
            // Every connected case, including a null or other connection type, sets the flag to
            // true; Wifi and Cellular differ only by their log line.
            when (connectionType) {
                ConnectionType.Wifi -> {
                    Log.i("NETWORK_MONITOR_STATUS", "Wifi Connection")
                    network.element = true
                }
                ConnectionType.Cellular -> {
                    Log.i("NETWORK_MONITOR_STATUS", "Cellular Connection")
                    network.element = true
                }
                else -> network.element = true
            }
        } else {
            if (!connected) {
                // The flag is cleared before the dialog, which throws IllegalStateException when
                // the activity has already saved its state, so it is caught here.
                network.element = false
                try {
                    val internetDailog =
                        NirirSwFmInternetBottomSheetDialog.getInstance()
                    // Not cancelable, so back presses and outside taps cannot dismiss it while
                    // offline.
                    internetDailog.isCancelable = false
                    internetDailog.show(
                        activity.supportFragmentManager,
                        "Dialog"
                    )
                } catch (e: IllegalStateException) {
                    e.stackTrace
                }
            }
        }
    }
}
