/*
 * A splash screen that plays a two-second intro animation on the icon and title and starts the
 * AdMob, Audience Network and Mintegral ad SDKs. If the network check passes, it fetches a JSON
 * config with Volley from a URL returned by a native method. A successful response fills the
 * shared NirirSwFmServerData singleton. It then either shows an app-update dialog or opens
 * NirirSwFmMainActivity after one second. A failed request, or a lost connection reported by
 * NetworkMonitorUtil, shows a bottom sheet the user cannot dismiss. The monitor listens only
 * between onResume and onStop.
 */
package com.renlenix.nigerradioonlinefmam

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.mbridge.msdk.MBridgeSDK
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.SDKInitStatusListener
import com.renlenix.nigerradioonlinefmam.bottomsheet.NirirSwFmInternetBottomSheetDialog
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmServerData
import com.renlenix.nigerradioonlinefmam.util.ConnectionType
import com.renlenix.nigerradioonlinefmam.util.NetworkMonitorUtil
import com.renlenix.nigerradioonlinefmam.util.NirirSwFmAudienceNetworkInitializeHelper
import com.renlenix.nigerradioonlinefmam.util.NirirSwFmFavoriteJson
import com.renlenix.nigerradioonlinefmam.util.NirirSwFmRecentJson

class NirirSwFmSplaceActivity : AppCompatActivity() {
    /**
     * Runs when each instance is constructed, before onCreate, so the native getJsonUrl is bound
     * by the time the request is built.
     */
    init {
        System.loadLibrary("native-lib")
    }

    private val TAG = "NirirSwFmSplaceActivity"

    private lateinit var mFirebaseAnalytics: FirebaseAnalytics
    /**
     * Takes the activity as context at field initialisation; its callbacks only fire while
     * registered, from onResume until onStop.
     */
    private val networkMonitor = NetworkMonitorUtil(this)

    private lateinit var ivIcon: ImageView
    private lateinit var tvIcon: TextView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nirirswactivity_splace)

        ivIcon = findViewById(R.id.ivIcon)
        tvIcon = findViewById(R.id.tvIcon)

        // Startup does not wait for this callback; it only logs each adapter's name, description
        // and latency once AdMob finishes.
        MobileAds.initialize(this) { initializationStatus: InitializationStatus ->
            val statusMap: MutableMap<String?, AdapterStatus?> = initializationStatus.adapterStatusMap
            for (adapterClass in statusMap.keys) {
                // The key comes from the map's own key set, so the lookup finds an entry.
                val status = statusMap[adapterClass]!!
                status.apply {
                    val format = "Adapter name: %s, Description: %s, Latency: %d"
                    val message = String.format(
                        format,
                        adapterClass, this.description, this.latency
                    )
                    Log.d("MyApp", message)
                }
            }
        }

        // Initialize the Audience Network SDK
        NirirSwFmAudienceNetworkInitializeHelper.initialize(applicationContext)

        // Timing: scaleXup, scaleYup and alphaIcon start together at 0 ms and end at 1000 ms. The
        // icon grows to 1.3 while fading in. From 1000 ms to 2000 ms it shrinks back to 1 while
        // the title fades in and slides to translationY 0.
        val animatorSetScaleDownUp = AnimatorSet()
        val scaleXup = ObjectAnimator.ofFloat(ivIcon, "scaleX", 1.3f)
        scaleXup.repeatCount = 0
        scaleXup.duration = 1000

        val scaleYup = ObjectAnimator.ofFloat(ivIcon, "scaleY", 1.3f)
        scaleYup.repeatCount = 0
        scaleYup.duration = 1000

        val alphaIcon = ObjectAnimator.ofFloat(ivIcon, "alpha", 0f, 1f)
        alphaIcon.repeatCount = 0
        alphaIcon.duration = 1000

        val scaleXdown = ObjectAnimator.ofFloat(ivIcon, "scaleX", 1f)
        scaleXdown.repeatCount = 0
        scaleXdown.duration = 1000

        val scaleYdown = ObjectAnimator.ofFloat(ivIcon, "scaleY", 1f)
        scaleYdown.repeatCount = 0
        scaleYdown.duration = 1000

        val translateTextView = ObjectAnimator.ofFloat(tvIcon, "translationY", 0f)
        translateTextView.repeatCount = 0
        translateTextView.duration = 1000

        val alphaText = ObjectAnimator.ofFloat(tvIcon, "alpha", 0f, 1f)
        alphaText.repeatCount = 0
        alphaText.duration = 1000


        // Each after() ties the second half to the end of a first-half animator. Dropping these
        // lines would run all seven animators at once and fight over scaleX and scaleY.
        animatorSetScaleDownUp.play(scaleXdown).after(scaleXup)
        animatorSetScaleDownUp.play(scaleYdown).after(scaleYup)
        animatorSetScaleDownUp.play(translateTextView).after(scaleXup)
        animatorSetScaleDownUp.play(alphaText).after(scaleXup)
        animatorSetScaleDownUp.play(scaleXup)
        animatorSetScaleDownUp.play(scaleYup)
        animatorSetScaleDownUp.play(alphaIcon)
        animatorSetScaleDownUp.start()

        val requestQueue = Volley.newRequestQueue(this)

        // obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // No request is sent if this returns false, and onCreate then just leaves the splash on
        // screen.
        if (isNetworkAvailable()) {
            val requestStringRequest = StringRequest(
                Request.Method.GET, getJsonUrl(),
                com.android.volley.Response.Listener { response ->
                    val gson = Gson()
                    // Replaces the whole singleton, so anything set on the previous instance is
                    // lost.
                    NirirSwFmServerData.singleton = gson.fromJson(response.toString(), NirirSwFmServerData::class.java)

                    // Must follow the parse above, because the new singleton would overwrite
                    // these. Favourites and recents come from the device's local JSON, not from
                    // the server.
                    NirirSwFmServerData.singleton.favorite = NirirSwFmFavoriteJson(this).readJsonObject()
                    NirirSwFmServerData.singleton.recent = NirirSwFmRecentJson(this).readJsonObject()

                    // Reads the Mintegral id and key from addata, so it can only run after the
                    // singleton is populated.
                    MintegralInitialization()

                    // When update is "yes", this branch never starts the main activity. The user
                    // stays on the splash unless they follow the store link.
                    if (NirirSwFmServerData.singleton.addata!!.update.equals("yes")) {
                        val builder = AlertDialog.Builder(this)
                        builder.setTitle(getString(R.string.app_name))
                        builder.setMessage(NirirSwFmServerData.singleton.updateapp!!.message)
                        builder.setPositiveButton(NirirSwFmServerData.singleton.updateapp!!.button) { dialog, which ->
                            dialog.dismiss()
                            // Tries the Play Store app's market: scheme first. If no installed app
                            // handles it, ActivityNotFoundException sends the same package id to
                            // the https store page instead.
                            try {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW, Uri.parse(
                                            "market://details?id=" + NirirSwFmServerData
                                                .singleton.updateapp!!.appBundle
                                        )
                                    )
                                )
                            } catch (e: ActivityNotFoundException) {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(
                                            "https://play.google.com/store/apps/details?id=" +
                                                    NirirSwFmServerData.singleton.updateapp!!.appBundle
                                        )
                                    )
                                )
                            }
                        }

                        val alert: AlertDialog = builder.create()
                        // Tapping outside dismisses the dialog without opening the store.
                        alert.setCanceledOnTouchOutside(true)
                        alert.show()

                    } else {
                        // Volley delivers responses on the main thread, so myLooper here is the
                        // main looper. finish() removes the splash from the back stack.
                        Handler(Looper.myLooper()!!).postDelayed({
                            this.startActivity(Intent(this, NirirSwFmMainActivity::class.java))
                            finish()
                        }, 1000)
                    }
                },
                com.android.volley.Response.ErrorListener { error ->
                    error.printStackTrace()
                    // Without the station list nothing can open, so the user is told as when
                    // offline. State loss is allowed because the error can come in the background.
                    val bottomSheetDialog = NirirSwFmInternetBottomSheetDialog.getInstance()
                    bottomSheetDialog.isCancelable = false
                    supportFragmentManager.beginTransaction().add(bottomSheetDialog, "Dialog")
                        .commitAllowingStateLoss()
                })
            requestStringRequest.apply {
                // The timeout is 100000 ms with 5 retries. Volley adds timeout × multiplier on
                // each retry, so with the default multiplier of 1 the waits run 100 s, 200 s, 400
                // s and so on.
                this.setRetryPolicy(DefaultRetryPolicy(100000, 5, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
            }
            requestQueue.add(requestStringRequest)
        }
    }

    external fun getJsonUrl(): String


    /**
     * result starts as true and is changed only when the monitor invokes the callback set below.
     * The method returns whatever result holds at that moment.
     */
    fun isNetworkAvailable(): Boolean {
        var result = true

        // Assigning this replaces any earlier callback on the monitor. It captures result by
        // reference, so later calls update the same local variable.
        networkMonitor.result = { isAvailable, type ->
            result = when {
                isAvailable -> {
                    // Every connection type counts as available; Wifi and Cellular are only logged
                    // differently.
                    when (type) {
                        ConnectionType.Wifi -> {
                            Log.i("NETWORK_MONITOR_STATUS", "Wifi Connection")
                            true
                        }
                        ConnectionType.Cellular -> {
                            Log.i("NETWORK_MONITOR_STATUS", "Cellular Connection")
                            true
                        }
                        else -> true
                    }
                }
                else -> {
                    Log.i("NETWORK_MONITOR_STATUS", "Cellular Connection")
                    // Non-cancelable, so back presses and outside taps cannot remove the sheet.
                    val bottomSheetDialog = NirirSwFmInternetBottomSheetDialog.getInstance()
                    bottomSheetDialog.isCancelable = false
                    bottomSheetDialog.show(
                        this@NirirSwFmSplaceActivity.supportFragmentManager,
                        "Dialog"
                    )
                    false
                }
            }
        }
        return result
    }

    /**
     * Configures and starts the Mintegral SDK from the server-supplied app id and key.
     */
    private fun MintegralInitialization() {
        val controller: MBridgeSDK = MBridgeSDKFactory.getMBridgeSDK()
        val map = controller.getMBConfigurationMap(
            NirirSwFmServerData.singleton
                .addata!!.mintegralAppId, NirirSwFmServerData.singleton
                .addata!!.mintegralAppKey
        )

        // Consent and do-not-track are set before init so the SDK starts with both already
        // applied.
        controller.setConsentStatus(this, 1)
        controller.setDoNotTrackStatus(true)
        // Both outcomes are only logged. Nothing in startup waits for or depends on the result.
        controller.init(map, this, object : SDKInitStatusListener {
            override fun onInitSuccess() {
                Log.e("SDKInitStatus", "onInitSuccess")
            }

            override fun onInitFail(errorMsg: String) {
                Log.e("SDKInitStatusInitFail", errorMsg)
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // Pairs with register in onResume, so callbacks stop once the activity is no longer
        // visible.
        networkMonitor.unregister()
    }

    override fun onResume() {
        super.onResume()
        networkMonitor.register()
    }
}
