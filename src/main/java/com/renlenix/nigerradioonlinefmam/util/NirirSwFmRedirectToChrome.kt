/*
 * Opens a URL in a Custom Tab with a fixed blue toolbar. The tab is pinned to Chrome when that
 * package is installed and enabled; otherwise the system picks the browser. Any exception during
 * launch, including one from a null context, is printed and swallowed, so callers get no signal
 * that it failed.
 */
package com.renlenix.nigerradioonlinefmam.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent

class NirirSwFmRedirectToChrome {

    fun openChromeCustomTabUrl(
        context: Context?,
        webUrl: String?,
        packageManager: PackageManager,
    ) {
        try {
            if (isPackageInstalled("com.android.chrome", packageManager)) {
                val builder = CustomTabsIntent.Builder()
                builder.setToolbarColor(Color.parseColor("#3063E4"))
                val tabsIntent: CustomTabsIntent = builder.build()
                // setPackage sends the intent to Chrome rather than the default handler.
                tabsIntent.intent.setPackage("com.android.chrome")
                // NEW_TASK lets the tab launch from a context that is not an Activity.
                tabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                tabsIntent.launchUrl(context!!, Uri.parse(webUrl))
            } else {
                val builder = CustomTabsIntent.Builder()
                builder.setToolbarColor(Color.parseColor("#3063E4"))
                val tabsIntent: CustomTabsIntent = builder.build()
                tabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                tabsIntent.launchUrl(context!!, Uri.parse(webUrl))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isPackageInstalled(packageName: String?, packageManager: PackageManager): Boolean {
        return try {
            // Returns the enabled flag, so a disabled Chrome counts as not installed, and a
            // missing package gives false through NameNotFoundException.
            packageManager.getApplicationInfo(packageName!!, 0).enabled
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
