/*
 * Adapts Google Mobile Ads native ads to a mediation host. load checks the request, reads layout
 * and option settings from its extras, then starts AdNetworkId initialization; its callback moves
 * to the UI thread and either calls loadAd or reports failure. When the AdLoader delivers an ad,
 * onNativeAdLoaded stores it and renders it with getAdView into a NativeAdView inside the root
 * layout's ad_container. It then hands the view to the listener and reports paid events through
 * AdNetworkId. The listener and adConfig lateinit fields are set in load, so load must run before
 * any callback reads them.
 */
package ads.nativebanner

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import mediation.BaseNativeAdapter
import mediation.MediationAdapterHost
import ads.AdExtras
import ads.AdInfo
import ads.AdRequest
import ads.AdTag
import sdk.AdSdk
import admob.video.AdNetworkId
import filter.AdFilter
import util.NetworkUtil
import analytics.Analytics
import com.google.android.gms.ads.AdValue

class AdManagerNativeBanner : BaseNativeAdapter() {

    /**
     * Assigned only in load; loadOrFail reads it later, so reaching loadOrFail without a prior
     * load would throw UninitializedPropertyAccessException.
     */
    private lateinit var adConfig: AdExtras
    /**
     * Latest loaded ad: null before the first load and after destroy. Paid-event reporting reads
     * its response info.
     */
    private var nativeAd: NativeAd? = null
    private var forChild: Boolean = false
    private var skipInit: Boolean = false
    private var adChoicesPosition: Int = NativeAdOptions.ADCHOICES_TOP_RIGHT
    private var commonConfig: String? = null
    /**
     * Set in load before initialization starts, because the ad listener callbacks and
     * onNativeAdLoaded read it asynchronously.
     */
    private lateinit var listener: MediationAdapterHost.MediationListener

    private val tag = "AdManagerNativeBanner"
    private var adUnitId = ""
    /**
     * Inflated as the ad content, so it must hold headline, body and call_to_action TextViews and
     * an icon ImageView for the casts in getAdView to succeed.
     */
    private var layoutId = LayoutDefaults.LAYOUT_ID
    /**
     * Must contain a LinearLayout with id ad_container, which receives the NativeAdView.
     */
    private var rootLayoutId = LayoutDefaults.ROOT_LAYOUT_ID


    /**
     * Returns the root view, or null when there is no ad, when AdFilter blocks the text, or when
     * any step throws (the error is logged). Holds the adapter lock, the same lock destroy uses,
     * so the ad cannot be destroyed while it is being rendered.
     */
    private fun getAdView(activity: Activity, id: Int, nativeAd: NativeAd?): View? {
        val context = activity.applicationContext
        synchronized(this) {
            try {
                val convertView =
                    LayoutInflater.from(activity).inflate(id, null)
                // The layout is inflated before this check, so a bad layout id throws and is
                // logged even when there is no ad.
                nativeAd ?: return null
                val title = nativeAd.headline
                val des = nativeAd.body
                // The headline and body are joined with a space, for example "Sale" and "Today
                // only" give "Sale Today only". A null part appears as the text "null".
                val mixContent = "$title $des"
                if (!AdFilter.isBlocked(context, mixContent)) {
                    val containerView = NativeAdView(context)
                    containerView.addView(
                        convertView,
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    )
                    // Asset views are registered before setNativeAd below. A missing or wrongly
                    // typed view makes the casts that follow throw, which ends up in the catch and
                    // returns null.
                    containerView.headlineView = convertView.findViewById(R.id.headline)
                    containerView.bodyView = convertView.findViewById(R.id.body)
                    containerView.callToActionView = convertView.findViewById(R.id.call_to_action)
                    containerView.iconView = convertView.findViewById(R.id.icon)

                    (containerView.headlineView as TextView).text = nativeAd.headline
                    (containerView.bodyView as TextView).text = nativeAd.body
                    (containerView.callToActionView as TextView).text = nativeAd.callToAction

                    val icon = nativeAd.icon
                    // An ad without an icon hides the icon view instead of leaving it empty.
                    if (icon != null) {
                        (containerView.iconView as ImageView).setImageDrawable(icon.drawable)
                    } else {
                        (containerView.iconView as ImageView).visibility = View.GONE
                    }

                    containerView.setNativeAd(nativeAd)
                    val root =
                        LayoutInflater.from(activity)
                            .inflate(rootLayoutId, null)
                    val adContainer: View = root.findViewById(R.id.ad_container)
                    (adContainer as LinearLayout).addView(
                        containerView
                    )

                    return root
                }
                // Blocked content yields null, which onNativeAdLoaded reports as a getAdView
                // failure.
                return null
            } catch (t: Throwable) {
                Analytics.getInstance().logError(context, t)
            }
            return null
        }
    }

    override fun getId(): String {
        // adUnitId stays empty until loadAd runs, so ids taken before loading carry an empty unit.
        return "$tag@${formatId(adUnitId)}"
    }

    /**
     * Clears the stored ad, so later paid-event reports pass a null response info.
     */
    override fun destroy(activity: Activity?) {
        synchronized(this) {
            try {
                nativeAd?.destroy()
                nativeAd = null
            } catch (t: Throwable) {
                Analytics.getInstance().logError(activity, t)
            }
        }
    }

    override fun pause() {
    }

    override fun resume() {
    }

    override fun load(activity: Activity?, adRequest: AdRequest?, listener: MediationAdapterHost.MediationListener?) {
        Analytics.getInstance().logInfo(activity, "$tag:load")
        // A missing listener throws because there is nothing to report to. Other missing inputs
        // are reported through onAdFailed, possibly with a null activity.
        if (activity == null || adRequest == null || adRequest.params == null || listener == null) {
            if (listener == null) {
                throw IllegalArgumentException("$tag:Please check MediationListener is right.")
            } else {
                listener.onAdFailed(activity, AdTag("$tag:Please check params is right."))
            }
            return
        }
        this.listener = listener
        adConfig = adRequest.params

        // With no extras, the fields keep their current values: the defaults, or values from an
        // earlier load on the same adapter.
        adConfig.extras?.let { config ->
            forChild = config.getBoolean("ad_for_child")
            adChoicesPosition = config.getInt("ad_choices_position", NativeAdOptions.ADCHOICES_TOP_RIGHT)
            layoutId = config.getInt("layout_id", LayoutDefaults.LAYOUT_ID)
            rootLayoutId = config.getInt("root_layout_id", LayoutDefaults.ROOT_LAYOUT_ID)
            commonConfig = config.getString("common_config", "")
            skipInit = config.getBoolean("skip_init")
        }

        // Child-directed requests call AdSdkInitializer.initialize() before network
        // initialization.
        if (forChild) {
            AdSdkInitializer.initialize()
        }

        // The status passed to the callback decides between loading and failing, but only after
        // runOnUiLoad has moved to the UI thread.
        AdNetworkId.initialize(activity, skipInit) { status -> runOnUiLoad(activity, this, listener, status) }
    }

    fun getAdInfo(): AdInfo {
        return AdInfo("AM", "NB", adUnitId, null)
    }

    /**
     * Every native ad this loader delivers goes to onNativeAdLoaded, together with the application
     * context and the activity.
     */
    private fun attachInitListener(activity: Activity, adLoaderBuilder: AdLoader.Builder) {
        val context = activity.applicationContext
        adLoaderBuilder.forNativeAd { ad -> onNativeAdLoaded(this, context, activity, ad) }
    }

    /**
     * Uses adConfig.name as the ad unit id and builds a loader with a native-ad callback, an ad
     * listener and options, then sends an empty request. Any exception is logged.
     */
    private fun loadAd(activity: Activity, adConfig: AdExtras) {
        val context = activity.applicationContext
        try {
            val id = adConfig.name
            if (AdSdk.DEBUG) {
                Log.e("ad_log", "$tag:id $id")
            }
            // AdNetworkId.configure(context, false) is called only when the SDK is uninitialized
            // and no network is available.
            if (!AdSdk.isInitialized(context) && !NetworkUtil.isNetworkAvailable(context)) {
                AdNetworkId.configure(context, false)
            }
            // Stored before the loader is built, so getId and getAdInfo show this unit during
            // callbacks.
            adUnitId = id
            val adLoaderBuilder =
                AdLoader.Builder(context, id)
            attachInitListener(
                activity,
                adLoaderBuilder
            )

            // Clicks, failures and impressions go to the mediation listener. Closed, loaded and
            // opened are only logged, because success is reported from onNativeAdLoaded once the
            // view is rendered.
            adLoaderBuilder.withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    Analytics.getInstance().logInfo(context, "$tag:onAdClicked")
                    listener.onAdClicked(context, getAdInfo())
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    Analytics.getInstance().logInfo(context, "$tag:onAdClosed")
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    Analytics.getInstance().logInfo(context, "$tag:onAdFailedToLoad errorCode:${loadAdError.a()} -> ${loadAdError.c()}")
                    listener.onAdFailed(context, AdTag("$tag:onAdFailedToLoad errorCode:${loadAdError.a()} -> ${loadAdError.c()}"))
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    listener.onAdImpression(context)
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    Analytics.getInstance().logInfo(context, "$tag:onAdLoaded")
                }

                override fun onAdOpened() {
                    super.onAdOpened()
                    Analytics.getInstance().logInfo(context, "$tag:onAdOpened")
                }
            })

            // The AdChoices position comes from the extras, and the video options are left at
            // their defaults.
            val nativeAdOptions = com.google.android.gms.ads.nativead.NativeAdOptions.Builder()
                .f(false)
                .g(false)
                .c(adChoicesPosition)
                .d(2)
                .setVideoOptions(
                    com.google.android.gms.ads.VideoOptions.Builder()
                        .build()
                )
            adLoaderBuilder.withNativeAdOptions(nativeAdOptions.build())

            val adRequest = com.google.android.gms.ads.AdRequest.Builder()
            // A plain request with no targeting. Results arrive through the forNativeAd callback
            // or onAdFailedToLoad.
            adLoaderBuilder.build().loadAd(adRequest.build())

        } catch (t: Throwable) {
            Analytics.getInstance().logError(context, t)
        }
    }

    companion object {
        /**
         * Companion helpers take the adapter as an explicit argument and read its private fields.
         */
        private fun onPaidEventStatic(
            context: Context,
            adapter: AdManagerNativeBanner,
            adValue: AdValue
        ) {
            // Reports the paid value along with the unit id, the response info of the current ad
            // (null once destroyed), the tag and commonConfig.
            AdNetworkId.reportPaidEvent(
                context, adValue, adapter.adUnitId, adapter.nativeAd?.responseInfo?.a(), adapter.tag, adapter.commonConfig
            )
        }

        private fun onNativeAdLoaded(
            adapter: AdManagerNativeBanner,
            context: Context,
            activity: Activity,
            nativeAd: NativeAd
        ) {
            // The ad is stored before rendering, so destroy can release it even if rendering
            // fails.
            adapter.nativeAd = nativeAd
            Analytics.getInstance().logInfo(context, "${adapter.tag}:onNativeAdLoaded")
            val adView = adapter.getAdView(
                activity,
                adapter.layoutId,
                adapter.nativeAd
            )
            // The paid-event listener is attached only when rendering succeeded and the listener
            // was told the ad loaded.
            if (adView != null) {
                adapter.listener.onAdLoaded(activity, adView, adapter.getAdInfo())
                adapter.nativeAd?.setOnPaidEventListener { adValue -> onPaidEventStatic(context, adapter, adValue) }
            } else {
                adapter.listener.onAdFailed(context, AdTag("${adapter.tag}:getAdView failed"))
            }
        }

        private fun runOnUiLoad(
            activity: Activity,
            target: AdManagerNativeBanner,
            listener: MediationAdapterHost.MediationListener,
            status: Boolean
        ) {
            // The initialization callback may arrive on another thread, so loading is posted to
            // the activity's UI thread.
            activity.runOnUiThread { loadOrFail(status, target, activity, listener) }
        }

        private fun loadOrFail(
            status: Boolean,
            target: AdManagerNativeBanner,
            activity: Activity,
            listener: MediationAdapterHost.MediationListener?
        ) {
            // A false status means initialization did not complete, so the listener gets a failure
            // instead of a load attempt.
            if (status) {
                target.loadAd(activity, target.adConfig)
            } else {
                listener?.onAdFailed(
                    activity,
                    AdTag("${target.tag}:Admob has not been inited or is initing")
                )
            }
        }
    }
}
