/*
 * Application subclass that adds nothing beyond the default startup.
 */
package com.renlenix.nigerradioonlinefmam

import android.app.Application

class NirirSwFmApp : Application() {
    override fun onCreate() {
        super.onCreate()
    }
}
