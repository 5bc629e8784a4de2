/*
 * Loads one native ad through the Google Mobile Ads AdLoader, builds a card view for it and
 * reports the result to a mediation host listener. load copies settings from the request extras
 * into fields and waits for AdNetworkId.initialize. postInit then moves to the UI thread, where
 * dispatchInit calls loadAd. A delivered ad goes through NativeAdLoadedListener into
 * onNativeAdLoaded, which stores it, builds the view with createAdView and passes either the view
 * or an error to the listener, while NativeAdListener forwards clicks, impressions and load
 * failures. The callbacks read the fields that load sets, so load must run first.
 */
package ads.nativebanner

import ads.AdExtras
import ads.AdInfo
import ads.AdRequest
import ads.AdTag
import admob.video.AdNetworkId
import analytics.Analytics
import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import filter.AdFilter
import mediation.MediationAdapterBase
import mediation.MediationAdapterHost
import network.NetworkUtil
import sdk.AdSdk

/**
 * Holds the state of a single request; a later load overwrites listener, settings and adId, while
 * nativeAd is replaced only when a new ad arrives.
 */
class AdManagerNativeCardAdapter : MediationAdapterBase() {

    /**
     * Set from "ad_for_child"; when true, load calls AdSdkInitializer.initialize() before network
     * initialization starts.
     */
    private var forChild = false
    /**
     * Passed to setAdChoicesPlacement in loadAd; "ad_choices_position" overrides the top-right
     * default.
     */
    private var adChoicesPosition: Int = NativeAdOptions.ADCHOICES_TOP_RIGHT
    /**
     * createAdView inflates this layout and casts views with ids headline, body, call_to_action,
     * icon, cover and media_container; a missing or mistyped one throws, and the ad is rejected as
     * a null view.
     */
    private var layoutId: Int =
        LayoutDefaults.nativeCard // Default layout ID
    /**
     * Assigned in load only after the parameters pass validation; the ad callbacks read it, so
     * they must not fire before a successful load.
     */
    private lateinit var listener: MediationAdapterHost.MediationListener
    /**
     * Stored by load before initialization starts and read back in dispatchInit.
     */
    private lateinit var adConfig: AdExtras
    /**
     * Last ad handed over by the SDK; it stays set even when its view is rejected, until destroy
     * releases it.
     */
    private var nativeAd: NativeAd? = null
    private var adId: String = ""
    private var skipInit = false
    /**
     * Pixel width used to size the media area; it stays 0 when the request has no extras, which
     * makes the media height 0.
     */
    private var coverWidth = 0f
    /**
     * When true, ads with video content are rejected in createAdView.
     */
    private var banVideo = false
    /**
     * Forwarded unchanged to AdNetworkId.reportAdValue; it is "" when the key is absent and null
     * when there are no extras.
     */
    private var commonConfig: String? = null
    /**
     * Width-to-height ratio of the media area, replaced by the cover's own ratio when that falls
     * in 1.25..2; it is never reset, so one load's ratio carries into the next.
     */
    private var aspectRatio = 1.7758986f
    /**
     * Prefix for log lines, AdTag error messages and the description.
     */
    private val TAG = "AdManagerNativeCard"
    /**
     * Synchronized on the adapter, the same lock destroy takes, so the ad is not destroyed while
     * its view is being bound. The first try filters the ad, and the second binds it to views;
     * every rejection or thrown error returns null.
     */
    @Synchronized
    private fun createAdView(
        context: Activity,
        layoutId: Int,
        nativeAd: NativeAd?
    ): View? {
        val appContext = context.applicationContext
        val adView: View
        try {
            // The layout is inflated before the null check, so an inflation error is logged even
            // when there is no ad.
            adView = LayoutInflater.from(context).inflate(layoutId, null)
            if (nativeAd == null) {
                return null
            }

            // Headline and body are joined with a space; a null field joins as the text "null".
            if (AdFilter.isBlockedText(appContext, nativeAd.headline + " " + nativeAd.body)) {
                // 广告内容被屏蔽，返回空
                return null
            }
            // Only the first image is read, matching the single-image request set in loadAd.
            var image: NativeAd.Image? = null
            if (nativeAd.images.isNotEmpty()) {
                image = nativeAd.images[0]
            }
            if (image != null) {
                try {
                    val drawable = image.drawable
                    if (drawable != null) {
                        // 封面长宽比在 1.25~2 之间时采用该比例
                        val temp = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
                        // Example: a 1200x628 cover gives 1.91, which is adopted; a 1000x1000
                        // cover gives 1.0, which keeps the previous ratio. A zero height yields
                        // Infinity or NaN, which also falls outside the range.
                        if (temp in 1.25F..2F) {
                            aspectRatio = temp
                        }
                        // Logs the raw dimensions whether or not the ratio was adopted.
                        Analytics.getInstance().log(
                            appContext,
                            "$TAG cover ${drawable.intrinsicWidth}/${drawable.intrinsicHeight} # ${drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight}"
                        )
                    }
                } catch (e: Exception) {
                    // A failure while reading the drawable is only printed, and binding continues
                    // with the current aspectRatio.
                    e.printStackTrace()
                }
            }

            // 视频广告在禁用视频或被过滤时不展示；此处出错只打印异常
            try {
                // Only video ads are affected: they are rejected when banVideo is set or when
                // AdFilter.isBlocked reports true for the app context.
                if (nativeAd.mediaContent?.hasVideoContent() == true && (banVideo || AdFilter.isBlocked(
                        appContext
                    ))
                ) {
                    // 广告内容被屏蔽，返回空
                    return null
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } catch (e: Throwable) {
            // Errors from inflation or filtering are logged, and the null result makes
            // onNativeAdLoaded report an error.
            Analytics.getInstance().logError(appContext, e)
            return null
        }

        try {
            // 创建原生广告视图
            val nativeAdView = NativeAdView(appContext.applicationContext)

            // 动态添加视图
            nativeAdView.addView(adView)

            // 获取基础视图容器
            nativeAdView.headlineView = adView.findViewById(R.id.headline) // 主标题
            nativeAdView.bodyView = adView.findViewById(R.id.body) // 副标题
            nativeAdView.callToActionView = adView.findViewById(R.id.call_to_action) // 行动号召按钮
            nativeAdView.iconView = adView.findViewById(R.id.icon) // 图标

            // 初始化封面视图并隐藏
            val coverImage = adView.findViewById<ImageView>(R.id.cover)
            // The static cover is hidden because the media is shown through the MediaView below.
            coverImage.visibility = View.GONE

            // A media_container that is not a LinearLayout throws here, and the outer catch turns
            // that into a null view.
            val adContainer = adView.findViewById<View>(R.id.media_container) as LinearLayout
            adContainer.visibility = View.VISIBLE

            val mediaView = MediaView(appContext)
            // 使用 FIT_CENTER 保持图片原始比例
            mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER)
            // 设置 LayoutParams，宽度占满容器，高度按照原始比例计算
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (coverWidth / aspectRatio).toInt()
            )
            // Height is coverWidth / aspectRatio, truncated. Example: 972f / 1.91 gives 508 px.
            adContainer.addView(mediaView, params)
            // The SDK adds its own children to the MediaView; any ImageView among them gets
            // adjustViewBounds so the image keeps its proportions.
            mediaView.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
                override fun onChildViewAdded(parent: View, child: View) {
                    if (child is ImageView) {
                        // 设置 adjustViewBounds 以保证图片比例正确
                        child.adjustViewBounds = true
                    }
                }

                override fun onChildViewRemoved(parent: View, child: View) {
                    // 无需处理的额外操作，若需要可在此添加逻辑
                }
            })
            // Registered on the NativeAdView before setNativeAd so that the SDK binds media to
            // this view.
            nativeAdView.mediaView = mediaView
            // Without media content, the MediaView stays empty but keeps its computed height.
            if (nativeAd.mediaContent != null) {
                mediaView.setMediaContent(nativeAd.mediaContent)
            }
            // 设置标题
            val headlineView = nativeAdView.headlineView as TextView
            // These casts require headline, body and call_to_action to be TextViews in the layout.
            headlineView.text = nativeAd.headline
            val descView = nativeAdView.bodyView as TextView
            descView.text = nativeAd.body
            val callToActionView = nativeAdView.callToActionView as TextView
            callToActionView.text = nativeAd.callToAction
            val icon = nativeAd.icon
            // An ad without an icon hides the icon view instead of leaving an empty image.
            if (icon != null) {
                (nativeAdView.iconView as ImageView).setImageDrawable(icon.drawable)
            } else {
                (nativeAdView.iconView as ImageView).visibility = View.GONE
            }

            // Called last, after every asset view is assigned and filled, so the SDK sees the
            // complete set of asset views.
            nativeAdView.setNativeAd(nativeAd)
            return nativeAdView
        } catch (e: Throwable) {
            Analytics.getInstance().logError(appContext, e)
            return null
        }
    }

    /**
     * Takes the same lock as createAdView; clearing nativeAd means a later paid event reports a
     * null responseId.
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


    override fun getDescription(): String {
        return "$TAG@${formatAdId(adId)}"
    }

    /**
     * Validates its inputs, copies the extras into fields, optionally initializes the
     * child-directed setup, and then starts network initialization; the ad request itself is made
     * later in dispatchInit.
     */
    override fun load(
        activity: Activity?,
        request: AdRequest?,
        listener: MediationAdapterHost.MediationListener?
    ) {
        Analytics.getInstance().log(activity, "$TAG:load")
        // A missing activity, request, params or listener is reported through the listener when
        // there is one; without a listener it throws instead.
        if (activity == null || request == null || request.params == null || listener == null) {
            if (listener != null) {
                listener.onAdError(activity, AdTag("$TAG:Please check params is right."));
            } else {
                throw IllegalArgumentException("$TAG:Please check MediationListener is right.")
            }
        } else {
            this.listener = listener;
            // Below API 19 an error is reported and no request is made.
            if (Build.VERSION.SDK_INT < 19) {
                listener.onAdError(activity, AdTag("$TAG:Android SDK < 19, will not show cover"));
            } else {
                adConfig = request.params
                // Without extras, the fields keep their current values (the defaults on a first
                // load).
                if (adConfig.extras != null) {
                    forChild = adConfig.extras.getBoolean("ad_for_child")
                    adChoicesPosition = adConfig.extras.getInt(
                        "ad_choices_position",
                        NativeAdOptions.ADCHOICES_TOP_RIGHT
                    )
                    layoutId =
                        adConfig.extras.getInt("layout_id", LayoutDefaults.nativeCard)
                    commonConfig = adConfig.extras.getString("common_config", "")
                    // The current value is used as the default, so a ban set by an earlier load
                    // stays when the key is absent.
                    banVideo = adConfig.extras.getBoolean("ban_video", banVideo)
                    coverWidth = adConfig.extras.getFloat(
                        "cover_width",
                        activity.resources.displayMetrics.widthPixels.toFloat() * 0.9f
                    )
                    skipInit = adConfig.extras.getBoolean("skip_init")
                }

                if (forChild) {
                    AdSdkInitializer.initialize()
                }

                // The callback may arrive on any thread; postInit moves the work to the UI thread.
                AdNetworkId.initialize(activity, skipInit) { initialized ->
                    postInit(activity, listener, initialized)
                }
            }
        }
    }


    /**
     * Built on each call, so it carries the adId of the latest loadAd.
     */
    fun getAdInfo(): AdInfo {
        return AdInfo("AM", "NC", adId, null)
    }


    /**
     * extras.name serves as the ad unit id. Any throwable raised while building or starting the
     * request is logged to analytics.
     */
    private fun loadAd(context: Activity, extras: AdExtras) {
        val appContext = context.applicationContext
        try {
            val id: String = extras.name
            if (AdSdk.isDebug) {
                Log.e("ad_log", "$TAG:id $id")
            }

            // AdNetworkId.setup(appContext, false) runs only when AdSdk.isAgreed is false and the
            // network is not restricted.
            if (!AdSdk.isAgreed(appContext) && !NetworkUtil.isRestricted(appContext)) {
                AdNetworkId.setup(appContext, false)
            }

            // Stored before the request so that the description, AdInfo and revenue reports all
            // use this id.
            adId = id
            val adLoader = AdLoader.Builder(appContext.applicationContext, id)
            // Registers the native-ad callback on the builder before the listener and options are
            // added.
            this.configureLoader(context, adLoader)
            adLoader.withAdListener(
                NativeAdListener(appContext, this)
            )

            // Requests a single image as a drawable rather than a URL, with the configured
            // AdChoices placement and the media aspect ratio constant 2.
            val adOptionsBuilder = NativeAdOptions.Builder()
            adOptionsBuilder.setRequestMultipleImages(false)
            adOptionsBuilder.setReturnUrlsForImageAssets(false)
            adOptionsBuilder.setAdChoicesPlacement(adChoicesPosition)
            adOptionsBuilder.setMediaAspectRatio(2)
            val videoOptions =
                VideoOptions.Builder().setStartMuted(true).build()
            adOptionsBuilder.setVideoOptions(videoOptions)
            adLoader.withNativeAdOptions(adOptionsBuilder.build())
            // A plain request with no extra targeting.
            val adRequest = com.google.android.gms.ads.AdRequest.Builder().build()
            adLoader.build().loadAd(adRequest)
        } catch (t: Throwable) {
            Analytics.getInstance().logError(appContext, t)
        }
    }

    private fun configureLoader(context: Activity, adLoader: AdLoader.Builder) {
        val appContext: Context = context.applicationContext
        adLoader.forNativeAd(
            NativeAdLoadedListener(
                this,
                appContext,
                context
            )
        )
    }


    /**
     * Forwards the SDK's delivery of a loaded ad to the adapter, carrying both the application
     * context and the activity.
     */
    private class NativeAdLoadedListener(
        private val adapter: AdManagerNativeCardAdapter,
        private val context: Context,
        private val activity: Activity
    ) :
        NativeAd.OnNativeAdLoadedListener {
        override fun onNativeAdLoaded(nativeAd: NativeAd) {
            adapter.handleNativeAdLoaded(context, activity, nativeAd)
        }
    }

    /**
     * Forwards paid events for the delivered ad to reportPaidEvent.
     */
    private class PaidEventListener internal constructor(
        private val context: Context,
        private val adapter: AdManagerNativeCardAdapter
    ) :
        OnPaidEventListener {
        override fun onPaidEvent(adValue: AdValue) {
            adapter.reportPaidEvent(context, adValue)
        }
    }

    /**
     * Reads adId, nativeAd and commonConfig at the time of the event, so it reports the state of
     * the most recent load.
     */
    private fun reportPaidEvent(context: Context, adValue: AdValue) {
        val id = this.adId
        val responseId = nativeAd?.responseInfo?.responseId
        val adapterName = TAG
        val commonConfig = this.commonConfig
        AdNetworkId.reportAdValue(
            context,
            adValue,
            id,
            responseId,
            adapterName,
            commonConfig
        )
    }

    private fun handleNativeAdLoaded(context: Context, activity: Activity, nativeAd: NativeAd) {
        this.onNativeAdLoaded(context, activity, nativeAd)
    }

    /**
     * Stores the ad before building the view so that destroy can release it even when the view is
     * rejected. The paid listener is attached only after the view has been handed to the host.
     */
    private fun onNativeAdLoaded(context: Context, activity: Activity, nativeAd: NativeAd) {
        this.nativeAd = nativeAd
        Analytics.getInstance().log(context, "$TAG:onNativeAdLoaded")
        val adView = createAdView(activity, layoutId, this.nativeAd)
        if (adView != null) {
            listener.onAdLoaded(context, adView, getAdInfo())
            this.nativeAd?.setOnPaidEventListener(PaidEventListener(context, this))
        } else {
            listener.onAdError(context, AdTag("$TAG:getAdView return null"))
        }
    }

    /**
     * Forwards click, impression and load-failure events to the adapter's listener; close, open
     * and loaded are only logged, because the ad itself arrives through NativeAdLoadedListener.
     */
    class NativeAdListener(
        private val context: Context,
        private val adapter: AdManagerNativeCardAdapter
    ) :
        AdListener() {
        override fun onAdClicked() {
            super.onAdClicked()

            Analytics.getInstance().log(context, "${adapter.TAG}:onAdClicked")
            adapter.listener.onAdClicked(context, adapter.getAdInfo())

        }

        override fun onAdClosed() {
            super.onAdClosed()

            Analytics.getInstance().log(context, "${adapter.TAG}:onAdClosed")
        }

        /**
         * The same message text goes to analytics and to the AdTag error.
         */
        override fun onAdFailedToLoad(error: LoadAdError) {
            super.onAdFailedToLoad(error)

            Analytics.getInstance().log(
                context,
                "${adapter.TAG}:onAdFailedToLoad errorCode:${error.code} -> ${error.message}"
            )
            adapter.listener.onAdError(
                context, AdTag(
                    "${adapter.TAG}:onAdFailedToLoad errorCode:${error.code} -> ${error.message}"
                )
            )
        }

        override fun onAdImpression() {
            super.onAdImpression()

            Analytics.getInstance().log(context, "${adapter.TAG}:onAdImpression")
            adapter.listener.onAdImpression(context)
        }

        override fun onAdLoaded() {
            super.onAdLoaded()

            Analytics.getInstance().log(context, "${adapter.TAG}:onAdLoaded")
        }

        override fun onAdOpened() {
            super.onAdOpened()

            Analytics.getInstance().log(context, "${adapter.TAG}:onAdOpened")
        }
    }

    /**
     * Posts InitRunnable, so that dispatchInit and the ad request run on the UI thread.
     */
    private fun postInit(
        activity: Activity,
        listener: MediationAdapterHost.MediationListener?,
        initialized: Boolean
    ) {
        activity.runOnUiThread(InitRunnable(initialized, this, activity, listener))
    }

    private class InitRunnable constructor(
        private val initialized: Boolean,
        private val adapter: AdManagerNativeCardAdapter,
        private val activity: Activity,
        private val listener: MediationAdapterHost.MediationListener?
    ) : Runnable {
        override fun run() {
            adapter.dispatchInit(initialized, activity, listener)
        }
    }

    /**
     * Uses the listener passed in rather than the field; a failed initialization is reported and
     * loadAd is skipped.
     */
    private fun dispatchInit(
        initialized: Boolean,
        activity: Activity,
        listener: MediationAdapterHost.MediationListener?
    ) {
        if (initialized) {
            this.loadAd(activity, adConfig)
        } else {
            listener?.onAdError(activity, AdTag("$TAG:Admob has not been inited or is initing"))
        }
    }
}
