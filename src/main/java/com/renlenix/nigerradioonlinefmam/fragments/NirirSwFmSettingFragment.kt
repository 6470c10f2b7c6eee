/*
 * Builds a settings screen with a back arrow, rate, share and privacy cards, and an image that
 * opens a URL from the loaded server data. When the hosting main activity reports a network, a
 * native ad is built into the ad container two seconds after the view is created. That delayed
 * build runs through a main-thread handler, and onDestroyView drops any post still pending. Rating
 * and sharing both build Play Store links from the activity's package name.
 */
package com.renlenix.nigerradioonlinefmam.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.renlenix.nigerradioonlinefmam.NirirSwFmMainActivity
import com.renlenix.nigerradioonlinefmam.NirirSwFmPrivacyActivity
import com.renlenix.nigerradioonlinefmam.R
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmServerData
import com.renlenix.nigerradioonlinefmam.util.NirirSwFmRedirectToChrome
import com.renlenix.nigerradioonlinefmam.view.NirirSwFmSqureLayout
import com.renlenix.samoaradiofmmusic.util.NirirSwFmNativeAdLoaderCombined

class NirirSwFmSettingFragment : Fragment() {
    /**
     * Bound to the main looper so the delayed ad build runs on the UI thread; onDestroyView clears
     * it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The three cards are assigned only in onViewCreated, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cardRateUs: NirirSwFmSqureLayout
    private lateinit var cardShareApp: NirirSwFmSqureLayout
    private lateinit var cardPolicyPrivacy: NirirSwFmSqureLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.nirirswfragment_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any exception here skips the rest of this block, including the ad, but the ivQureka
        // listener below is still set because it sits outside the try.
        try {
            Log.e("Frag", ": onViewCreated Setting")
            val ivBack = view.findViewById<ImageView>(R.id.ivBack)
            ivBack.setOnClickListener {
                Log.e("Frag", "ivBack: Setting")
                // Hands the tap to the activity's own back handling instead of popping the
                // fragment here.
                requireActivity().onBackPressed()
            }
            cardRateUs = view.findViewById(R.id.cardRateUs)
            cardShareApp = view.findViewById(R.id.cardShareApp)
            cardPolicyPrivacy = view.findViewById(R.id.cardPolicyPrivacy)
            cardRateUs.setOnClickListener { rate() }
            cardShareApp.setOnClickListener { share() }
            cardPolicyPrivacy.setOnClickListener {
                startActivity(Intent(requireActivity(), NirirSwFmPrivacyActivity::class.java))
            }


            // The cast throws if the fragment is hosted by another activity, and the !! throws if
            // the fragment is detached; the catch below absorbs both.
            val isConnected =
                (activity as NirirSwFmMainActivity?)?.isNetworkAvailable()!!
            if (isConnected) {
                // Load the native ad after a short delay
                handler.postDelayed({
                    // requireContext() is evaluated when the post fires, two seconds later, so it
                    // relies on the callback having been removed if the view was destroyed first.
                    NirirSwFmNativeAdLoaderCombined.build(
                        requireContext(),
                        LayoutInflater.from(requireContext()),
                        view.findViewById(R.id.nativeAdContainer),
                        view.findViewById(R.id.nativeAdContainer),
                        "\n-:: Setting Fragment ::-\n"
                    )
                }, 2000)
            }
        } catch (e: Exception) {
            e.stackTrace
        }
        // addata!! is read on each tap, so it throws if the server data has not been loaded
        // by then.
        view.findViewById<ImageView>(R.id.ivQureka).setOnClickListener {
            var redirectToChrome = NirirSwFmRedirectToChrome()
            redirectToChrome.openChromeCustomTabUrl(
                requireContext(),
                NirirSwFmServerData.singleton.addata!!.qurekaUrl,
                requireContext().packageManager
            )
        }

    }

    // The delayed work needs this view and the activity, so what is still pending goes with the
    // view.
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
    }


    private fun rate() {
        val pNname = requireActivity().packageName
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$pNname")
                )
            )
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        "https://play.google.com/store/apps/details?id=$pNname"
                    )
                )
            )
        }
    }

    /**
     * The text reads as three lines: the listening line, a download line with the app name, then
     * the store link built from the package name.
     */
    private fun share() {
        val shareBody =
            "Listen Live All Radio Station Here " + "\n" + "Download " + getString(
                R.string.app_name
            ) + " App Now At:" + "\n" + "https://play.google.com/store/apps/details?id=" + requireActivity().packageName
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
        // Wrapping the intent in a chooser makes the user pick a target each time, under the title
        // "Share with".
        startActivity(Intent.createChooser(sharingIntent, "Share with"))
    }
}
