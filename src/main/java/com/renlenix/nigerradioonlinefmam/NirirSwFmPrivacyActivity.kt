/*
 * Shows the bundled privacy policy HTML from the app assets in a WebView, below a toolbar with an
 * up arrow.
 */
package com.renlenix.nigerradioonlinefmam

import android.os.Bundle
import android.view.MenuItem
import android.view.Window
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

class NirirSwFmPrivacyActivity : AppCompatActivity() {
    private lateinit var wbPolicy: WebView
    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)


        // Any failure while inflating the layout or loading the page shows a short toast and
        // closes the screen instead of crashing.
        try {
            setContentView(R.layout.nirirswactivity_privacy)
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            setSupportActionBar(toolbar)
            supportActionBar!!.title = "Privacy & Policy"
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)

            wbPolicy = findViewById<WebView>(R.id.wvPrivacy)

            wbPolicy.loadUrl("file:///android_asset/SWRadioPrivacypolicy.html")


        } catch (ex: Exception) {
            Toast.makeText(this, "Something Wrong", Toast.LENGTH_SHORT).show()

            finish()
        }

    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // The up arrow closes this screen, and the call still falls through to the superclass
            // result.
            android.R.id.home -> finish()

        }
        return super.onOptionsItemSelected(item)
    }
}
