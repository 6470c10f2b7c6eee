package com.renlenix.nigerradioonlinefmam.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper

/**
 * Watches the default network while registered and reports to result on the main thread whether
 * a network is available, and whether it is Wifi or Cellular. A result that is set is told the
 * current state at once, so a caller can read it straight away.
 */
class NetworkMonitorUtil(private val context: Context) {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var registered = false

    /**
     * The default ignores updates, so callbacks that arrive before a result is set do nothing.
     */
    var result: (Boolean, ConnectionType?) -> Unit = { _, _ -> }
        set(value) {
            field = value
            // With no active network the new result hears (false, null). A network that is neither
            // Wifi nor Cellular gives (true, null).
            val network = connectivityManager().activeNetwork
            value(network != null, network?.let { connectionType(it) })
        }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            val type = connectionType(network)
            // The type is read on the callback's thread; only the result call is posted to the
            // main thread.
            mainHandler.post { result(true, type) }
        }

        override fun onLost(network: Network) {
            mainHandler.post { result(false, null) }
        }
    }

    private fun connectivityManager() =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private fun connectionType(network: Network): ConnectionType? {
        // Wifi wins when a network has both transports. Unknown capabilities give null.
        val capabilities = connectivityManager().getNetworkCapabilities(network) ?: return null
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionType.Wifi
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectionType.Cellular
            else -> null
        }
    }

    // The activities register in onCreate and again in onResume; a callback is registered once.
    fun register() {
        if (registered) return
        connectivityManager().registerDefaultNetworkCallback(networkCallback)
        registered = true
    }

    fun unregister() {
        // This guard matters because unregisterNetworkCallback throws for a callback that is not
        // registered.
        if (!registered) return
        connectivityManager().unregisterNetworkCallback(networkCallback)
        registered = false
    }
}
