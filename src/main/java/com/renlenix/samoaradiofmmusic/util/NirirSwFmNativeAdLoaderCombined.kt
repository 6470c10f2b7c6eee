/*
 * Loads one native ad into the screen by trying ad networks in a fixed order, each one requested
 * only after the one before it reports failure. The order is AdMob, then Mintegral, then Appnext
 * when Mintegral fails or throws during setup, and finally StartApp. AdMob and Mintegral ads go
 * into nativeAdLayoutContainer, while Appnext and StartApp ads go into
 * appnextnativeAdLayoutContainer. Each container must already hold a placeholder at child index 0;
 * it is shown while a request is pending and hidden once an ad view is added after it. Ad unit ids
 * come from NirirSwFmServerData.singleton.addata. The instance is created and dropped by build, so
 * it stays reachable only through the SDK listeners it registers.
 */
package com.renlenix.samoaradiofmmusic.util

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.appnext.base.Appnext
import com.appnext.core.AppnextAdCreativeType
import com.appnext.core.AppnextError
import com.appnext.nativeads.MediaView
import com.appnext.nativeads.NativeAdRequest
import com.appnext.nativeads.NativeAdView
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.mbridge.msdk.out.MBMultiStateEnum
import com.mbridge.msdk.out.MBNativeAdvancedHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.NativeAdvancedAdListener
import com.startapp.sdk.ads.nativead.NativeAdDetails
import com.startapp.sdk.ads.nativead.NativeAdPreferences
import com.startapp.sdk.ads.nativead.StartAppNativeAd
import com.startapp.sdk.adsbase.adlisteners.AdEventListener
import com.renlenix.nigerradioonlinefmam.R
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmServerData

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the two target containers and one shared layout-params object; all work begins in the init
 * block, so creating an instance starts the network chain.
 */
class NirirSwFmNativeAdLoaderCombined
private constructor(
    private val context: Context,
    private val layoutInflater: LayoutInflater,
    private val appnextnativeAdLayoutContainer: RelativeLayout,
    private val nativeAdLayoutContainer: RelativeLayout, private val extraMessage: String
) {

    companion object {
        /**
         * Every message here, failures included, is logged at error level under this tag.
         */
        private val TAG = "zzzz"
        /**
         * Creating the instance issues the AdMob request from init; the object is not returned, so
         * callers can neither cancel nor re-trigger it.
         */
        fun build(
            context: Context, layoutInflater: LayoutInflater,
            appnextnativeAdLayoutContainer: RelativeLayout, nativeAdLayoutContainer: RelativeLayout,
            extraMessage: String
        ) {
            NirirSwFmNativeAdLoaderCombined(
                context,
                layoutInflater,
                appnextnativeAdLayoutContainer,
                nativeAdLayoutContainer,
                extraMessage
            )
            // Runs after the constructor has returned, so the AdMob request has already been sent;
            // Appnext ads are requested only later, from the Mintegral failure paths.
            Appnext.init(context)
        }

        /**
         * Same as the other overload with an empty extraMessage, which is only ever written to the
         * log.
         */
        fun build(
            context: Context, layoutInflater: LayoutInflater,
            appnextnativeAdLayoutContainer: RelativeLayout, nativeAdLayoutContainer: RelativeLayout
        ) {
            NirirSwFmNativeAdLoaderCombined(
                context,
                layoutInflater, appnextnativeAdLayoutContainer, nativeAdLayoutContainer, ""
            )
            Appnext.init(context)
        }
    }


    // One instance is passed to addView for every ad view added with params: full width, height
    // wrapping the content, centred once init adds the rule.
    private val layoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT
    )

    init {
        // This must stay below the property declaration, because Kotlin runs initializers in
        // source order and layoutParams would still be null above it.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        Log.e(TAG, "NativeAdLoaderCombined extraMessage :: " + extraMessage)

        // Starts the chain at AdMob; every later network is reached only through failure
        // callbacks.
        loadAdMobNativeAd()
    }

    // Loads a Facebook Audience Network native ad into nativeAdLayoutContainer in two steps: load
    // the ad, then download its media, then build the view. A load error hands off to
    // loadAdMobNativeAd.
    private fun loadFbNativeAd() {
        Log.e(TAG, "loadFbNativeAd: extraMessage :: " + extraMessage)
        // Throws if addata is null; with no Facebook id it returns without trying any other
        // network.
        if (NirirSwFmServerData.singleton.addata!!.fbAudienceNetNativeId== null) {
            return
        }
        // Removes every child above the placeholder, counting down so indices stay valid: with 3
        // children it removes index 2, then index 1, leaving only the placeholder.
        if (nativeAdLayoutContainer.childCount > 1) {
            for (i in nativeAdLayoutContainer.childCount - 1 downTo 1) {
                nativeAdLayoutContainer.removeViewAt(i)
            }
        }
        nativeAdLayoutContainer.getChildAt(0).visibility = View.VISIBLE

        val fbNativeAd =
            NativeAd(context, NirirSwFmServerData.singleton.addata!!.fbAudienceNetNativeId)
        val buildLoadAdConfig = fbNativeAd.buildLoadAdConfig()
        buildLoadAdConfig.withAdListener(object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                Log.e(TAG, "Native ad finished downloading all assets.")
                inflateFbNativeAd(fbNativeAd)
            }

            override fun onError(ad: Ad, adError: AdError) {
                Log.e(TAG, "Native ad failed to load: " + adError.errorMessage + " extraMessage :: ")
                //load adMob
                loadAdMobNativeAd()
            }

            override fun onAdLoaded(ad: Ad) {
                Log.e(TAG, "Native ad is loaded and ready to be displayed!" + " extraMessage :: ")
                // Ignores callbacks for any ad object other than the one created here.
                if (fbNativeAd !== ad) return
                // Download Media
                fbNativeAd.downloadMedia()

            }

            override fun onAdClicked(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
                Log.e(TAG, "Native ad impression logged!" + " extraMessage :: ")
            }
        })
        // With caching off at load time, media is fetched by the explicit downloadMedia call in
        // onAdLoaded, and the view is built only when onMediaDownloaded fires.
        buildLoadAdConfig.withMediaCacheFlag(NativeAdBase.MediaCacheFlag.NONE)
        Log.e(TAG, "Makking FB Native Ad Request ")
        fbNativeAd.loadAd(buildLoadAdConfig.build())
    }

    // Requests an AdMob native ad; on success it replaces any earlier ad view in
    // nativeAdLayoutContainer, and on failure it shows the placeholder and moves on to Mintegral.
    private fun loadAdMobNativeAd() {
        Log.e(TAG, "loadAdMobNativeAd:")
        // Video creatives start muted.
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()

        val adOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build()
        // The nullable id goes through Kotlin's Any?.toString(), so a missing addata or id becomes
        // the text "null" instead of throwing.
        val adLoader =
            AdLoader.Builder(context, NirirSwFmServerData.singleton.addata?.googleAdMobNativeId.toString())
                .forNativeAd { unifiedNativeAd ->
                    Log.e(TAG, "loadAdMobNativeAd: Add Loaded")
                    // Inflated with no parent; the view's size and position come from the shared
                    // layoutParams passed to addView below.
                    val adView = layoutInflater
                        .inflate(R.layout.nirirswitem_google_native_ad, null)
                    populateUnifiedNativeAdView(unifiedNativeAd, adView)

                    // Only index 1 is removed, which covers the single earlier ad view this loader
                    // can leave above the placeholder.
                    if (nativeAdLayoutContainer.childCount > 1) {
                        nativeAdLayoutContainer.removeViewAt(1)
                    }
                    nativeAdLayoutContainer.getChildAt(0).visibility = View.INVISIBLE
                    nativeAdLayoutContainer.addView(adView, layoutParams)

                }.withAdListener(object : AdListener() {
                    // Shows the placeholder again before handing off, so the container is never
                    // left blank while Mintegral loads.
                    override fun onAdFailedToLoad(errorCode: LoadAdError) {
                        Log.e(
                            TAG,
                            "onAdFailedToLoad: errorCode :: " + errorCode.toString() + " Id :: " + NirirSwFmServerData.singleton.addata!!.googleAdMobNativeId
                        )
                        nativeAdLayoutContainer.getChildAt(0).visibility = View.VISIBLE

                        loadMintegralNative()
                    }
                }).withNativeAdOptions(adOptions)
                .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }


    // Holds the Mintegral view group, taken from the handler before loading so that show() can
    // attach it once loading succeeds.
    var mAdvancedNativeView: ViewGroup? = null
    // This is the second network. Any exception thrown while setting up is logged and passes on
    // to Appnext, as onLoadFailed does.
    private fun loadMintegralNative() {
        // Stays null when the style JSON fails to parse, and in that case null is passed on to
        // setViewElementStyle.
        var jsonObject: JSONObject? = null
        Log.e(
            TAG,
            "NativeAdLoaderCombined getMintegralNative_pId :: " + NirirSwFmServerData.singleton.addata!!.mintegralNative_pId
        );
        try {
            // The cast throws ClassCastException when the context is not an Activity; the outer
            // catch turns that into a fall-through to Appnext.
            val mBNativeAdvancedHandler =
                MBNativeAdvancedHandler(
                    context as Activity,
                    NirirSwFmServerData.singleton.addata!!.mintegralNative_pId,
                    NirirSwFmServerData.singleton.addata!!.mintegralNative_unitId
                )

            mBNativeAdvancedHandler.setNativeViewSize(720, 480);

            mBNativeAdvancedHandler.setCloseButtonState(MBMultiStateEnum.positive)

            mBNativeAdvancedHandler.setPlayMuteState(1)

            mBNativeAdvancedHandler.autoLoopPlay(
                3
            )

            try {
                // The style puts the title on a yellow background with red 15-size text and 15
                // left padding, and pads the media content by 10 on every side.
                jsonObject =
                    JSONObject("{\n\t\"list\": [{\n\t\t\"target\": \"title\",\n\t\t\"values\": {\n\t\t\t\"paddingLeft\": 15,\n\t\t\t\"backgroundColor\": \"yellow\",\n\t\t\t\"fontSize\": 15,\n\t\t\t\"fontFamily\": \"Microsoft YaHei\",\n\t\t\t\"color\": \"red\"\n\t\t}\n\t}, {\n\t\t\"target\": \"mediaContent\",\n\t\t\"values\": {\n\t\t\t\"paddingTop\": 10,\n\t\t\t\"paddingRight\": 10,\n\t\t\t\"paddingBottom\": 10,\n\t\t\t\"paddingLeft\": 10\n\t\t}\n\t}]\n}");
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            mBNativeAdvancedHandler.setViewElementStyle(jsonObject)

            // Fetched before load so that the same view group can be attached in show() once
            // onLoadSuccessed fires.
            mAdvancedNativeView = mBNativeAdvancedHandler.adViewGroup

            mBNativeAdvancedHandler.setAdListener(object : NativeAdvancedAdListener {
                // Drops any earlier ad at index 1 and hides the placeholder before attaching the
                // Mintegral view.
                override fun onLoadSuccessed(mBridgeIds: MBridgeIds) {
                    Log.e(TAG, "MBridgeIds: onLoadSuccessed :: " + mBridgeIds);
                    if (nativeAdLayoutContainer.childCount > 1) {
                        nativeAdLayoutContainer.removeViewAt(1)
                    }
                    nativeAdLayoutContainer.getChildAt(0).visibility = View.INVISIBLE
                    show()
                }

                // A Mintegral load failure passes the request on to Appnext, which fills the other
                // container.
                override fun onLoadFailed(mBridgeIds: MBridgeIds, s: String) {
                    Log.e(TAG, "MBridgeIds: extraMessage :: " + s)
                    loadAppNextNativeAd()


                }

                override fun onLogImpression(mBridgeIds: MBridgeIds) {

                }

                override fun onClick(mBridgeIds: MBridgeIds) {

                }

                override fun onLeaveApp(mBridgeIds: MBridgeIds) {

                }

                override fun showFullScreen(mBridgeIds: MBridgeIds) {

                }

                override fun closeFullScreen(mBridgeIds: MBridgeIds) {

                }

                override fun onClose(mBridgeIds: MBridgeIds) {

                }
            })
            mBNativeAdvancedHandler.load()

        } catch (e: java.lang.Exception) {
            Log.e(TAG, "NativeAdLoaderCombined getMintegralNative_pId :: " + e.message)
            loadAppNextNativeAd()
        }

    }

    private fun show() {
        // Attach the Mintegral ad view only if it isn't already attached somewhere
        if (mAdvancedNativeView != null) {
            if (mAdvancedNativeView!!.parent == null) {
                // Added without the shared layoutParams, so the CENTER_IN_PARENT rule is not
                // applied to this view.
                nativeAdLayoutContainer.addView(mAdvancedNativeView)
            }
        }
    }

    // Loads an Appnext ad into appnextnativeAdLayoutContainer; its view is added at once with a
    // progress bar and filled in when the ad loads, and on error it falls back to StartApp.
    private fun loadAppNextNativeAd() {

        // With no Appnext id it returns without trying StartApp.
        if (NirirSwFmServerData.singleton.addata!!.appnextNetNativeId == null) {
            return
        }

        if (appnextnativeAdLayoutContainer.childCount > 1) {
            for (i in appnextnativeAdLayoutContainer.childCount - 1 downTo 1) {
                appnextnativeAdLayoutContainer.removeViewAt(i)
            }
        }
        // After the clean-up above, the placeholder is shown while the request is pending.
        appnextnativeAdLayoutContainer.getChildAt(0).visibility = View.VISIBLE
        Log.e(TAG, "appnextMobNativeAd: Load Request")
        // Inflated against the container without attaching it, then added with the shared params,
        // so the container holds exactly 2 children while loading.
        val nativeAdView = layoutInflater.inflate(
            R.layout.nirirswappnextnaviveads,
            appnextnativeAdLayoutContainer,
            false
        ) as RelativeLayout
        appnextnativeAdLayoutContainer.addView(nativeAdView, layoutParams)

        val nativeView = nativeAdView.findViewById<NativeAdView>(R.id.na_view)
        val icon: ImageView = nativeAdView.findViewById(R.id.na_icon)
        val imageview: ImageView = nativeAdView.findViewById(R.id.imageView)
        val title: TextView = nativeAdView.findViewById(R.id.na_title)
        val desc: MediaView = nativeAdView.findViewById(R.id.na_media)
        desc.setMute(false)
        // Looked up by an id from the Mintegral SDK's resource class, so the Appnext layout is
        // expected to declare a view with that id.
        val mProgress: ProgressBar = nativeAdView.findViewById(com.mbridge.msdk.reward.R.id.progressBar)
        val installButton: Button = nativeAdView.findViewById(R.id.install)
        val rating: TextView = nativeAdView.findViewById(R.id.rating)
        val description: TextView = nativeAdView.findViewById(R.id.description)

        // Only the install button and the media view are registered as clickable when the ad
        // loads.
        val list: ArrayList<View> = ArrayList<View>()
        list.add(installButton)
        list.add(desc)

        val nativeAd = com.appnext.nativeads.NativeAd(
            context,
            NirirSwFmServerData.singleton.addata!!.appnextNetNativeId
        )

        nativeAd.setPrivacyPolicyColor(0)
        // set The PrivacyPolicy position
        nativeAd.setPrivacyPolicyPosition(2)

        nativeAd.setAdListener(object : com.appnext.nativeads.NativeAdListener() {
            override fun adImpression(ad: com.appnext.nativeads.NativeAd?) {
                super.adImpression(ad)
                Log.e(TAG, "appnextMobNativeAd: adImpression")
            }

            override fun onAdClicked(ad: com.appnext.nativeads.NativeAd?) {
                super.onAdClicked(ad)
                Log.e(TAG, "appnextMobNativeAd: Clicked")
            }


            // Fills the views from the outer nativeAd object, not from the ad parameter.
            override fun onAdLoaded(ad: com.appnext.nativeads.NativeAd?, adType: AppnextAdCreativeType?) {
                super.onAdLoaded(ad, adType)

                // The placeholder is hidden only now; until then it and the loading view sit in
                // the container together.
                appnextnativeAdLayoutContainer.getChildAt(0).visibility = View.INVISIBLE

                mProgress.visibility = ProgressBar.GONE

                description.visibility = View.VISIBLE
                imageview.visibility = View.VISIBLE
                installButton.visibility = View.VISIBLE

                nativeAd?.downloadAndDisplayImage(
                    context,
                    icon,
                    nativeAd.iconURL
                )
                title.text = nativeAd?.adTitle

                nativeAd?.setMediaView(desc)

                rating.text = nativeAd?.storeRating
                description.text = nativeAd?.adDescription
                nativeAd?.registerClickableViews(list)

                // Binds the ad to its container view after every field and clickable view has been
                // set.
                nativeAd?.setNativeAdView(nativeView)
            }

            // Throws if the SDK passes a null error. Otherwise it removes the inflated view: the
            // clean-up left the placeholder alone and one view was added, so index 1 is exactly
            // that view.
            override fun onError(ad: com.appnext.nativeads.NativeAd?, error: AppnextError?) {
                super.onError(ad, error)
                Log.e(TAG, "appnextMobNativeAd: Error${error!!.errorMessage}")
                if (appnextnativeAdLayoutContainer.childCount > 1) {
                    appnextnativeAdLayoutContainer.removeViewAt(1)
                }
                appnextnativeAdLayoutContainer.getChildAt(0).visibility = View.VISIBLE
                loadStartAppNativeAd()
            }
        })

        // Requests any creative type, with short, low-quality video and the static-only caching
        // policy.
        val nativeAdRequest =
            NativeAdRequest().setCachingPolicy(NativeAdRequest.CachingPolicy.STATIC_ONLY)
                .setCreativeType(
                    NativeAdRequest.CreativeType.ALL
                )
                .setVideoLength(NativeAdRequest.VideoLength.SHORT)
                .setVideoQuality(
                    NativeAdRequest.VideoQuality.LOW
                )


        nativeAd.loadAd(nativeAdRequest)


    }

    // The last network: fills appnextnativeAdLayoutContainer from StartApp's first returned ad,
    // and has no fallback after it.
    private fun loadStartAppNativeAd() {
        Log.e(TAG, "loadStartAppNativeAd: ")
        val startAppNativeAd = StartAppNativeAd(context)
        // With automatic bitmap download on, the bitmaps are read directly in onReceiveAd without
        // a separate download step.
        val nativeAdPreferences =
            NativeAdPreferences()
                .setAutoBitmapDownload(true)
                .setSecondaryImageSize(2)
                .setPrimaryImageSize(4)
        startAppNativeAd.loadAd(nativeAdPreferences, object : AdEventListener {
            override fun onReceiveAd(ad: com.startapp.sdk.adsbase.Ad) {
                Log.e(TAG, "onReceiveAd: ")
                // Uses only the first ad; if the list is empty nothing is added and the
                // placeholder shown by the Appnext error path stays visible.
                val nativeAd: NativeAdDetails? = if (startAppNativeAd.nativeAds.size > 0) {
                    startAppNativeAd.nativeAds[0]
                } else {
                    null
                }
                if (nativeAd == null) {
                    Log.e(TAG, "onReceiveAd: nativeAd is Null")
                    return
                }
                // Inflated with no parent and placed by the shared layoutParams; nativeAdContainer
                // is looked up but not used afterwards.
                val nativeAdView = layoutInflater.inflate(R.layout.nirirswitem_startapp_native_ad, null)
                val nativeAdContainer: View =
                    nativeAdView.findViewById(R.id.containerStartAppNativeAd)
                val nativeAdIcon: ImageView =
                    nativeAdView.findViewById(R.id.startAppNativeAdIcon)
                val mediaView: ImageView =
                    nativeAdView.findViewById(R.id.startAppAdMedia)
                val nativeAdTitle: TextView =
                    nativeAdView.findViewById(R.id.startAppNativeAdTitle)
                val description: TextView =
                    nativeAdView.findViewById(R.id.startAppAdBody)
                val callToAction: Button =
                    nativeAdView.findViewById(R.id.startAppCallToAction)

                nativeAdIcon.setImageBitmap(nativeAd.getSecondaryImageBitmap())
                mediaView.setImageBitmap(nativeAd.getImageBitmap());
                nativeAdTitle.setText(nativeAd.getTitle());
                description.setText(nativeAd.getDescription());
                // Apps get "Install" as their button text and other ads get "Go".
                if (nativeAd.isApp()) {
                    callToAction.setText("Install"); //Indicates the Cta of the Ad is "Install"
                } else {
                    callToAction.setText("Go");  //Indicates the Cta of the Ad is Something other than "Install"
                }

                // Only the call-to-action button is registered for clicks.
                nativeAd.registerViewForInteraction(callToAction)

                // No earlier children are removed here, because the Appnext error path has already
                // removed its own view before this request started.
                appnextnativeAdLayoutContainer.getChildAt(0).visibility = View.INVISIBLE
                appnextnativeAdLayoutContainer.addView(nativeAdView, layoutParams)
            }

            // Removes any view at index 1; the placeholder stays visible and no other network is
            // tried.
            override fun onFailedToReceiveAd(ad: com.startapp.sdk.adsbase.Ad?) {
                Log.e(TAG, "onFailedToReceiveAd: StartApp :: ${ad?.errorMessage}")
                if (appnextnativeAdLayoutContainer.childCount > 1) {
                    appnextnativeAdLayoutContainer.removeViewAt(1)
                }
            }
        })
    }


    // Registers each asset view with the AdMob NativeAdView, fills it from the ad, and finally
    // binds the ad so the SDK can track clicks and impressions on those views.
    private fun populateUnifiedNativeAdView(nativeAd: com.google.android.gms.ads.nativead.NativeAd, adView: View) {

        // Expects the inflated layout to contain a NativeAdView with this id; the casts below fail
        // if the views are of other types.
        val unifiedNativeAdView =
            adView.findViewById<com.google.android.gms.ads.nativead.NativeAdView>(R.id.unavGoogle) as com.google.android.gms.ads.nativead.NativeAdView


        unifiedNativeAdView.mediaView = unifiedNativeAdView.findViewById(R.id.mvGoogleNativeAdMediaView) as com.google.android.gms.ads.nativead.MediaView
        unifiedNativeAdView.headlineView = unifiedNativeAdView.findViewById(R.id.tvGoogleNativeAdHeadline)
        unifiedNativeAdView.bodyView = unifiedNativeAdView.findViewById(R.id.tvGoogleNativeAdBody)
        unifiedNativeAdView.callToActionView = unifiedNativeAdView.findViewById(R.id.btnGoogleNativeAdCallToAction)
        unifiedNativeAdView.iconView = unifiedNativeAdView.findViewById(R.id.ivGoogleNativeAdIcon)
        unifiedNativeAdView.advertiserView = unifiedNativeAdView.findViewById(R.id.ad_advertiser);

        (unifiedNativeAdView.headlineView as TextView).text = nativeAd.headline

        if (nativeAd.body == null) {
            // INVISIBLE keeps the body's space in the layout, whereas a missing icon uses GONE and
            // collapses its space.
            unifiedNativeAdView.bodyView?.visibility = View.INVISIBLE
        } else {
            unifiedNativeAdView.bodyView?.visibility = View.VISIBLE
            (unifiedNativeAdView.bodyView as TextView).text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            unifiedNativeAdView.callToActionView?.visibility = View.INVISIBLE
        } else {
            unifiedNativeAdView.callToActionView?.visibility = View.VISIBLE
            (unifiedNativeAdView.callToActionView as Button).text = nativeAd.callToAction

        }
        if (nativeAd.icon == null) {
            unifiedNativeAdView.iconView?.visibility = View.GONE
        } else {
            (unifiedNativeAdView.iconView as ImageView).setImageDrawable(
                nativeAd.icon
                    ?.drawable
            )
            unifiedNativeAdView.iconView?.visibility = View.VISIBLE
        }
        Log.e(TAG, "populateUnifiedNativeAdView: advertiser  :: " + nativeAd.advertiser)

        if (nativeAd.advertiser == null) {

            unifiedNativeAdView.advertiserView?.visibility = View.INVISIBLE
        } else {
            (unifiedNativeAdView.advertiserView as TextView).text =
                nativeAd.advertiser
            unifiedNativeAdView.advertiserView?.visibility = View.VISIBLE
        }

        // Comes last so that the ad is bound only after every asset view has been assigned.
        unifiedNativeAdView.setNativeAd(nativeAd)
    }

    // Builds the Facebook ad view inside nativeAdLayoutContainer, adds the ad choices control,
    // fills the text fields, and registers the media, icon and clickable views with the ad.
    private fun inflateFbNativeAd(nativeAd: NativeAd) {
        nativeAdLayoutContainer.getChildAt(0).visibility = View.INVISIBLE
        // Unregister last ad
        nativeAd.unregisterView()
        val view: View = layoutInflater
            .inflate(R.layout.nirirswitem_facebook_native_ad, nativeAdLayoutContainer, false) as RelativeLayout
        nativeAdLayoutContainer.addView(view, layoutParams);
        // Create native UI using the ad metadata.
        val nativeAdContainer = view.findViewById<NativeAdLayout>(R.id.fbNativeAdContainer)
        val adChoicesContainer = view.findViewById<LinearLayout>(R.id.llAdChoiceContainer)
        val adOptionsView = AdOptionsView(context, nativeAd, nativeAdContainer)
        // Clears the container first so it holds exactly one AdOptionsView.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)
        // Set the Text.
        val nativeAdIcon = view.findViewById<com.facebook.ads.MediaView>(R.id.adIcon)

        val nativeAdTitle = view.findViewById<TextView>(R.id.tvNativeAdTitle)
        val nativeAdMedia = view.findViewById<com.facebook.ads.MediaView>(R.id.mvNativeAdMediaView)
        val nativeAdSocialContext = view.findViewById<TextView>(R.id.tvSocialContext)
        val nativeAdBody = view.findViewById<TextView>(R.id.tvNativeAdBody)
        val sponsoredLabel = view.findViewById<TextView>(R.id.tvSponsored)
        val nativeAdCallToAction = view.findViewById<Button>(R.id.btnNativeAdAction)
        nativeAdTitle.setText(nativeAd.advertiserName)
        nativeAdBody.setText(nativeAd.adBodyText)
        nativeAdSocialContext.setText(nativeAd.adSocialContext)
        // The button text is set even when there is no call to action; the button is only made
        // invisible in that case.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.setText(nativeAd.adCallToAction)
        sponsoredLabel.setText(nativeAd.sponsoredTranslation)
        // Register the Title, CTA button and media to listen for clicks.
        val clickableViews: MutableList<View?> = ArrayList<View?>()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        clickableViews.add(nativeAdMedia)
        // Registering the whole view for FacebookAd
        nativeAd.registerViewForInteraction(
            view,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }


}
