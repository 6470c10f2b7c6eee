package com.renlenix.nigerradioonlinefmam

import android.app.Service
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl

/**
 * The host's part of bindService, as Android does it: a bind creates the service and hands its
 * binder to the connection; unbinding destroys it. Robolectric alone hands a connection no service.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
class ServiceHostShadow : ShadowContextImpl() {
    @Implementation
    override fun bindService(intent: Intent, connection: ServiceConnection, flags: Int): Boolean {
        val component = intent.component!!
        // Only created, as a bind does. onStartCommand is not run here, so tests call it
        // themselves.
        val controller = Robolectric.buildService(Class.forName(component.className).asSubclass(Service::class.java), intent).create()
        val binder = controller.get().onBind(intent)
        bound[connection] = controller
        // Posted rather than called, so the connection gets the binder after bindService returns,
        // as on a device.
        Handler(Looper.getMainLooper()).post { connection.onServiceConnected(component, binder) }
        return true
    }

    @Implementation
    override fun unbindService(connection: ServiceConnection) {
        bound.remove(connection)?.destroy()
    }

    companion object {
        /**
         * Keeps insertion order, so boundService gives the latest bind.
         */
        val bound = LinkedHashMap<ServiceConnection, ServiceController<out Service>>()

        fun boundService(): Service? = bound.values.lastOrNull()?.get()

        fun destroyAll() {
            bound.values.forEach { it.destroy() }
            bound.clear()
        }
    }
}
