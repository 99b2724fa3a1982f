/*
 * Shows one banner-style ad in a placeholder, trying ad sources in priority order. getAdList
 * builds the ordered AdWrapper list from remote config or from built-in defaults. loadBannerAd
 * hands that list to an AdLoader2, whose callback starts each network's request and, on success,
 * passes the result to showAdView. showAdView destroys and removes the previous ad, adds the new
 * one and, in landscape, turns it into a 50dp column. The fields previousAdWrapper, mNativeAd and
 * adLoader are shared across these calls and reset in onDestroy, while lifecycle events start and
 * stop the optional periodic refresh.
 */
package com.norsalix.art.ad

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.bumptech.glide.Glide
import com.coloring.book.paint.by.number.christmas.R
import com.google.ads.mediation.openwrap.AdMobOpenWrapBannerCustomEventAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener
import com.ixvonix.lib.AdEnabledFlags
import com.ixvonix.lib.UnlockStateManager
import com.ixvonix.lib.AdLoader2
import com.ixvonix.lib.AdLogger
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdType
import com.ixvonix.lib.AdWrapper
import com.ixvonix.lib.AdmobBannerAdListener
import com.ixvonix.lib.AdxBannerAdListener
import com.ixvonix.lib.AppLovinTracker
import com.ixvonix.lib.AutoRefreshHelper
import com.ixvonix.lib.DensityUtils
import com.ixvonix.lib.NativeBannerEffect
import com.ixvonix.lib.PubMaticAdSizes
import com.ixvonix.lib.PubMaticBannerView
import com.ixvonix.lib.PubMaticError
import com.ixvonix.lib.SmaatoAds
import com.ixvonix.lib.SmaatoBannerListener
import com.norsalix.art.R.styleable
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.smaato.sdk.banner.widget.BannerView

import im.amomo.loading.LoadingIndicatorView

import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.random.Random

import org.json.JSONException
import org.json.JSONObject

/**
 * FrameLayout that inflates detail_banner_ad and, when ads are enabled, starts loading from its
 * init block. Lifecycle callbacks reach it only after an owner registers it as an observer.
 * onAdSwitch lets the owner hide it, or show it and load again.
 */
class AdmobNativeBannerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LifecycleObserver {
    /**
     * Called from the setVisibility override after every visibility change, so that other views
     * can react.
     */
    interface VisibilityChangeListener {
        fun onVisibilityChanged()
    }

    /**
     * Built-in order returned by getAdList when remote config is empty, unparsable or yields no
     * usable entry.
     */
    private val sAdWrappersTypeNativeAndBanner: List<AdWrapper>
    /**
     * Returned by getAdList whenever isUnlockDialog is true, ahead of any remote config.
     */
    private val sAdWrappersTypeNativeUnlockDialogBanner: List<AdWrapper>
    private val sAdWrappers: List<AdWrapper>
    private val sAdWrappersTypeBanner: List<AdWrapper>
    private val sHwAdWrappers: List<AdWrapper>
    private val sMaxBannerId: String
    /**
     * Notified on each setVisibility call, including calls that leave the visibility unchanged.
     */
    var onVisibilityChangeListener: VisibilityChangeListener? = null

    /**
     * Container for the ad currently on screen. showAdView clears it before adding, so it holds
     * the latest ad at index 0. hasAd counts its children.
     */
    private var mAdPlaceHolder: FrameLayout? = null

    /**
     * Read from the XML attribute in init before the first load. getAdList reads it when the
     * loader is built, and loadNativeAd reads it on every native render. A change after adLoader
     * exists does not alter that loader's list.
     */
    var isUnlockDialog = false
    /**
     * Spinner shown until the first ad appears. It is hidden by showAdView and by onFailure only
     * while nothing has been shown yet.
     */
    private var mLoadingView: LoadingIndicatorView? = null
    /**
     * Last NativeAd recorded by onSuccess, typed Any so that the null checks stay simple. It is
     * destroyed when another native ad replaces it, in onAdSwitch(false) and in onDestroy.
     */
    private var mNativeAd: Any? = null
    /**
     * Set in init only when refreshEnable is true. onAny posts and removes its runnable on start
     * and stop.
     */
    private var autoRefreshHelper: AutoRefreshHelper? = null

    /**
     * Created once by the first loadBannerAd call and reused by later calls, so the list and
     * callback stay fixed until onDestroy sets it to null.
     */
    private var adLoader: AdLoader2? = null
    /**
     * Wrapper of the last successful load. requestAd uses its index to reject entries that come
     * after it in the list. onDestroy clears it.
     */
    private var previousAdWrapper: AdWrapper? = null

    /**
     * Reads the optional "effect" object from the config JSON into a NativeBannerEffect. Each key
     * is optional, and colours or shapes that fail validation keep the NativeBannerEffect default.
     * Non-JSON input or a value of the wrong type makes JSONObject or its getters throw a
     * JSONException; getAdList catches this and falls back to the default config string.
     */
    private fun getEffect(jsonObjectString: String): NativeBannerEffect {
        val jsonObject = JSONObject(jsonObjectString)
        val effect = NativeBannerEffect()
        if (jsonObject.has("effect")) {
            val effect1 = jsonObject.getJSONObject("effect")
            if (effect1.has("version")) {
                effect.version = effect1.getInt("version")
            }
            if (effect1.has("smallSize")) {
                effect.smallSize = effect1.getBoolean("smallSize")
            }
            if (effect1.has("heartbeat")) {
                effect.heartbeat = effect1.getInt("heartbeat")
            }
            if (effect1.has("flash")) {
                effect.flash = effect1.getBoolean("flash")
            }
            if (effect1.has("btn_color")) {
                val color = effect1.getString("btn_color")
                if (checkColorString(color)) {
                    effect.btnColor = color
                }
            }
            if (effect1.has("btn_shape")) {
                // The value is lowercased first, so "Circle" is accepted as "circle". Any other
                // shape keeps the default.
                val shape = effect1.getString("btn_shape").lowercase(Locale.getDefault())
                if ("rect" == shape || "circle" == shape) {
                    effect.btnShape = shape
                }
            }
            if (effect1.has("btn_radius")) {
                effect.btnRadius = effect1.getInt("btn_radius")
            }
            if (effect1.has("bg_color")) {
                val color = effect1.getString("bg_color")
                if (checkColorString(color)) {
                    effect.bgColor = color
                }
            }
            if (effect1.has("title_color")) {
                val color = effect1.getString("title_color")
                if (checkColorString(color)) {
                    effect.titleColor = color
                }
            }
            if (effect1.has("desc_color")) {
                val color = effect1.getString("desc_color")
                if (checkColorString(color)) {
                    effect.descColor = color
                }
            }
            if (effect1.has("border_color")) {
                val color = effect1.getString("border_color")
                if (checkColorString(color)) {
                    effect.borderColor = color
                }
            }
        }
        return effect
    }

    /**
     * Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and a few colour names, and throws
     * otherwise. For example, "#FF0000" passes, while "FF0000" fails because it has no leading
     * '#'.
     */
    private fun checkColorString(str: String): Boolean {
        return try {
            Color.parseColor(str)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Calls the SDK-specific destroy on the child at index 0 of the placeholder, and does nothing
     * for other view types. It must run before removeAllViews, because it finds the ad through the
     * placeholder.
     */
    private fun destroyAd() {
        val view = mAdPlaceHolder?.getChildAt(0)
        if (view is NativeAdView) {
            view.destroy()
        } else if (view is MaxAdView) {
            view.destroy()
        } else if (view is AdView) {
            view.destroy()
        } else if (view is InMobiBanner) {
            view.destroy()
        } else if (view is PubMaticBannerView) {
            view.destroy()
        } else if (view is BannerView) {
            view.destroy()
        } else if (view is AdManagerAdView) {
            view.destroy()
        }
    }

    private fun dislikeAd() {
        mLoadingView?.visibility = GONE
        mAdPlaceHolder?.removeAllViews()
        val orientation = context.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val params = mAdPlaceHolder?.layoutParams as FrameLayout.LayoutParams
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            mAdPlaceHolder?.layoutParams = params
        }
    }

    /**
     * Builds the banner ad order from remote config ("ads" first, then "concurrent"),
     * falling back to the built-in native and banner list.
     */
    private fun getAdList(): List<AdWrapper> {
        val manager = FirebaseRemoteConfigManager.getInstance()
        val orderAndType = manager.getStringValue(
                "mediation_banner_order_and_type",
                manager.defaults["mediation_banner_order_and_type"] as String
        )
        // The unlock dialog always uses its fixed list, whatever the remote config says.
        if (isUnlockDialog) {
            return sAdWrappersTypeNativeUnlockDialogBanner
        }
        if (!TextUtils.isEmpty(orderAndType)) {
            try {
                // One effect is parsed per call and attached to every native entry. If the remote
                // effect cannot be parsed, the effect from the built-in default config is used
                // instead.
                val effect = try {
                    getEffect(orderAndType)
                } catch (e: Exception) {
                    getEffect(FirebaseRemoteConfigManager.DEFAULT_MEDIATION_BANNER_ORDER_AND_TYPE)
                }
                val jsonObject = JSONObject(orderAndType)
                // "ads" is strict: an unknown type makes require throw IllegalArgumentException.
                // The catch below then drops the whole remote config, including "concurrent", and
                // returns the built-in list.
                if (jsonObject.has("ads")) {
                    val ads = jsonObject.getJSONArray("ads")
                    if (ads.length() > 0) {
                        val list = ArrayList<AdWrapper>()
                        for (i in 0 until ads.length()) {
                            val item = ads.getJSONObject(i)
                            val type = item.getString("type")
                            val id = item.getString("id")
                            require(AdType.values().any { it.label == type }) { "Wrong adType $type" }
                            val adWrapper = AdWrapper(id, adTypeOf(type))
                            if ("admob_native_ad" == type) {
                                adWrapper.effect = effect
                            }
                            list.add(adWrapper)
                        }
                        if (list.size > 0) {
                            return list
                        }
                    }
                }
                // Used only when "ads" is missing or empty. Here unknown types are reported and
                // skipped, so [known, unknown] yields a one-entry list.
                if (jsonObject.has("concurrent")) {
                    val concurrent = jsonObject.getJSONArray("concurrent")
                    if (concurrent.length() > 0) {
                        val list = ArrayList<AdWrapper>()
                        for (i in 0 until concurrent.length()) {
                            val item = concurrent.getJSONObject(i)
                            val type = item.getString("type")
                            val id = item.getString("id")
                            if (AdType.values().any { it.label == type }) {
                                val adWrapper = AdWrapper(id, adTypeOf(type))
                                if ("admob_native_ad" == type) {
                                    adWrapper.effect = effect
                                }
                                list.add(adWrapper)
                            } else {
                                reportNonFatal(Exception("Wrong adType $type"))
                            }
                        }
                        if (list.size > 0) {
                            return list
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                reportNonFatal(e)
            } catch (e: Exception) {
                reportNonFatal(e)
            }
        }
        return sAdWrappersTypeNativeAndBanner
    }

    /**
     * Maps a config string to its AdType by label. An unknown label gives AD_TYPE_INVALID and
     * prints a stack trace; it does not throw.
     */
    private fun adTypeOf(type: String): AdType {
        return AdType.values().firstOrNull { it.label == type } ?: AdType.AD_TYPE_INVALID.also {
            IllegalArgumentException("Invalid ad type string $type").printStackTrace()
        }
    }

    /** Records the throwable for a sampled share (percent from remote config) of calls. */
    private fun reportNonFatal(throwable: Throwable) {
        val manager = FirebaseRemoteConfigManager.getInstance()
        var ratio = manager.getLongValue("non_fatal_report_ratio", manager.defaults["non_fatal_report_ratio"] as Long)
        if (ratio <= 0L) {
            ratio = 100L
        }
        // nextInt(0, 100) returns 0..99. A ratio of 30 records when the draw is 0..29, which is
        // about 30% of calls. A ratio of 100 or more, or a non-positive ratio (reset to 100
        // above), records every time.
        if (ratio.toInt() > Random.nextInt(0, 100)) {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }
    }

    /**
     * Converts 320dp to pixels and back, so the value passed is a width in dp. For example, at
     * density 2.0, 640px becomes 320. AdSize then returns an anchored adaptive banner for that
     * width in the current orientation.
     */
    private fun getBannerAdSize(): AdSize {
        val metrics = resources.displayMetrics
        var widthPixels = DensityUtils.dpToPx(320f)
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            widthPixels = DensityUtils.dpToPx(320f)
        }
        val densityDpi = (widthPixels / metrics.density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, densityDpi)
    }

    /**
     * Starts a load pass. The first call builds the loader; later calls from the refresh helper or
     * onAdSwitch restart the same loader with the same list.
     */
    private fun loadBannerAd(context: Context) {
        if (adLoader == null) {
            val adList = getAdList()
            adLoader = AdLoader2(adList)
            adLoader?.callback = object : AdLoader2.AdLoaderCallback {
                // Hides the spinner only when no ad has been shown yet. A failed refresh therefore
                // leaves the current ad on screen.
                override fun onFailure(message: String?) {
                    if (previousAdWrapper == null) {
                        mLoadingView?.visibility = GONE
                    }
                }

                // Starts the network request matching the wrapper's type. Results come back
                // through the listener to AdLoader2, which then calls onSuccess or moves on to the
                // next entry.
                override fun requestAd(adWrapper: AdWrapper?, listener: AdManager.AdListener) {
                    if (adWrapper == null) {
                        listener.onAdLoadFailure("No ad wrapper")
                        return
                    }

                    // Once an ad has been shown, later list entries are refused. With list [A, B,
                    // C] and B shown (index 1), a request for C (index 2) fails at once, while A
                    // (index 0) or B again may still load.
                    if (previousAdWrapper != null && adList.indexOf(adWrapper) > adList.indexOf(previousAdWrapper)) {
                        listener.onAdLoadFailure("Skip load ad due to higher price ad had been loaded.")
                        return
                    }

                    val id = adWrapper.adId
                    val adType = adWrapper.adType
                    // A native effect of version 2 or higher changes the fifth argument of
                    // loadNativeAd from 0 to 3. The ad is later taken from AdManager's cache in
                    // onSuccess, not from this call.
                    if (adType == AdType.AD_TYPE_ADMOB_NATIVE_AD) {
                        val effect: NativeBannerEffect? = adWrapper.effect
                        var digit = 0
                        if (effect != null && effect.version >= 2) {
                            digit = 3
                        }
                        AdManager.Holder.instance.loadNativeAd(context, id, listener, false, digit, false, true)
                    } else if (adType == AdType.AD_TYPE_ADX) {
                        val adManager = AdManager.Holder.instance
                        val adSizes = arrayOf(AdSize.SMART_BANNER)
                        // With ads switched off globally, the manager is told and the loader moves
                        // on.
                        if (!AdEnabledFlags.AD_ENABLED) {
                            adManager.onAdsDisabled()
                            listener.onAdLoadFailure("Ad Not Enabled")
                        } else if (TextUtils.isEmpty(id)) {
                            listener.onAdLoadFailure("AdUnitId is null, adUnitId: $id")
                        } else {
                            // Only the first request for an ad unit starts a load; later ones read its state
                            val loadState = synchronized(AdManager.lock) {
                                adManager.adLoadStates[id].also { state ->
                                    if (state == null) {
                                        adManager.adLoadStates[id] = AdManager.LoadState.LOADING
                                    }
                                }
                            }
                            // An existing state means another view already started this unit. The
                            // cached view is delivered only when the state's ordinal is 1; any
                            // other state leaves this listener uncalled.
                            if (loadState != null) {
                                if (loadState.ordinal == 1) {
                                    listener.onAdLoaded(adManager.loadedAdxViews[id])
                                }
                            } else {
                                // The new view is stored in the shared loadingAdxViews map under
                                // its unit id before loading begins.
                                val adxView = AdManagerAdView(context)
                                adManager.loadingAdxViews[id] = adxView
                                adxView.setAdSizes(*adSizes)
                                adxView.setAdUnitId(id)
                                adxView.setAdListener(AdxBannerAdListener(adManager, listener, id, adxView))
                                adxView.loadAd(AdManagerAdRequest.Builder().build())
                                adxView.setOnPaidEventListener(AdEnabledFlags.paidEventListener)
                            }
                        }
                    } else if (adType == AdType.AD_TYPE_ADMOB_BANNER_AD) {
                        // Passes test_mode=false to the OpenWrap banner custom event through the
                        // request extras. The request and the adaptive size are built before the
                        // enabled check.
                        val extras = Bundle()
                        extras.putBoolean("test_mode", false)
                        val adRequest1 = AdRequest.Builder()
                                .addCustomEventExtrasBundle(AdMobOpenWrapBannerCustomEventAdapter::class.java, extras)
                                .build()
                        val adManager = AdManager.Holder.instance
                        val adSize = getBannerAdSize()
                        if (!AdEnabledFlags.AD_ENABLED) {
                            adManager.onAdsDisabled()
                            listener.onAdLoadFailure("Ad Not Enabled")
                        } else if (TextUtils.isEmpty(id)) {
                            listener.onAdLoadFailure("AdUnitId is null, adUnitId: $id")
                        } else {
                            val adView = AdView(context)
                            adView.setAdSize(adSize)
                            adView.setAdUnitId(id)
                            adView.setAdListener(AdmobBannerAdListener(adManager, listener, adView))
                            adView.loadAd(adRequest1)
                            adView.setOnPaidEventListener(AdEnabledFlags.paidEventListener)
                        }
                        if (AdEnabledFlags.showAdId) AdLogger.d("ba $id")
                    } else if (adType == AdType.AD_TYPE_PANGLE_BANNER_AD) {
                        if (context is Activity) {
                            UnlockStateManager.resolveAdId(context, "pangle_detail_banner")
                        }
                    } else if (adType == AdType.AD_TYPE_QQ_BANNER_AD) {
                        // Resolves the id, then reports a failure so the loader can continue with
                        // the next entry.
                        if (context is Activity) {
                            UnlockStateManager.resolveAdId(context, "qq_detail_banner")
                            listener.onAdLoadFailure("noop")
                        }
                    } else if (adType == AdType.AD_TYPE_INMOBI_BANNER_AD) {
                        // The placement id must be numeric, because toLong throws
                        // NumberFormatException otherwise. The banner is sized 320x50dp and loads
                        // through the owning Activity.
                        if (context is Activity) {
                            val inMobiBanner = InMobiBanner(context, id.toLong())
                            inMobiBanner.setListener(AdLoadCallbacks.InMobiBannerListener(listener))
                            val widthPixels = DensityUtils.dpToPx(this@AdmobNativeBannerView.context, 320)
                            val heightPixels = DensityUtils.dpToPx(this@AdmobNativeBannerView.context, 50)
                            inMobiBanner.layoutParams = RelativeLayout.LayoutParams(
                                    widthPixels,
                                    heightPixels
                            )
                            inMobiBanner.load(context)
                        }
                    } else if (adType == AdType.AD_TYPE_SMAATO_BANNER_AD) {
                        // The shared bannerViews map keeps one view per unit id. Any older view
                        // for the same id is destroyed before it is replaced.
                        val bannerSize = SmaatoAds.BannerSize.XX_LARGE_320x50
                        val bannerView = BannerView(context)
                        bannerView.setEventListener(SmaatoBannerListener(id, listener))
                        val bannerViews = SmaatoAds.bannerViews
                        bannerViews[id]?.destroy()
                        bannerViews[id] = bannerView
                        bannerView.loadAd(id, bannerSize.size)
                        if (AdEnabledFlags.showAdId) AdLogger.d("sm ba $id")
                    } else if (adType == AdType.AD_TYPE_MAX_BANNER_AD) {
                        // The context must be an Activity, or the cast throws. The view starts its
                        // own auto refresh, which is why refreshEnable ignores MAX entries.
                        val maxAdView = MaxAdView(id, context as Activity)
                        maxAdView.setLayerType(LAYER_TYPE_SOFTWARE, null)
                        val heightPixels = resources.getDimension(R.dimen.banner_height).toInt()
                        maxAdView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPixels)
                        maxAdView.setBackgroundColor(Color.TRANSPARENT)
                        maxAdView.startAutoRefresh()
                        maxAdView.setListener(AdLoadCallbacks.MaxBannerListener(context, listener, maxAdView))
                        maxAdView.setRevenueListener(AppLovinTracker.getRevenueListener())
                        val amazonSlotId = "YOUR_AMAZON_SLOT_ID"
                        // Without an Amazon slot the banner loads directly, otherwise after the Amazon bid
                        if (amazonSlotId.isEmpty()) {
                            maxAdView.loadAd()
                        } else {
                            // The bid size follows the MAX format: LEADER on tablets, BANNER
                            // elsewhere.
                            val format = if (AppLovinSdkUtils.isTablet(context)) {
                                MaxAdFormat.LEADER
                            } else {
                                MaxAdFormat.BANNER
                            }
                            val size = format.size
                            val dtbAdSize = DTBAdSize(size.width, size.height, amazonSlotId)
                            val dtbAdRequest = DTBAdRequest()
                            dtbAdRequest.setSizes(dtbAdSize)
                            dtbAdRequest.loadAd(AdLoadCallbacks.AmazonBidCallback(maxAdView))
                        }
                        if (AdEnabledFlags.showAdId) AdLogger.d("max ba $id")
                    } else if (adType == AdType.AD_TYPE_PUBMATIC_BANNER_AD) {
                        // Built with match-parent width and centred, so the banner sits in the
                        // middle of the placeholder.
                        val bannerView = PubMaticBannerView(context, "YOUR_PUBMATIC_PUBLISHER_ID", -1, id, PubMaticAdSizes.BANNER)
                        val params = FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        params.gravity = Gravity.CENTER
                        bannerView.layoutParams = params
                        bannerView.setBackgroundColor(Color.TRANSPARENT)
                        bannerView.setListener(AdLoadCallbacks.PubMaticBannerListener(id, listener))
                        bannerView.loadAd()
                        if (AdEnabledFlags.showAdId) AdLogger.d("pub ba $id")
                    }
                }

                // Shows the ad that a request produced. A null wrapper or an empty id is ignored,
                // and previousAdWrapper is left unchanged.
                override fun onSuccess(ad: Any?, adWrapper: AdWrapper?) {
                    if (adWrapper == null) {
                        return
                    }

                    val id = adWrapper.adId
                    val adType = adWrapper.adType

                    if (!TextUtils.isEmpty(id)) {
                        // The native ad is not taken from the ad argument. It is removed from
                        // AdManager.loadedNativeAds, and its load state is cleared under
                        // AdManager.lock, so the next request for this id starts a new load.
                        if (adType == AdType.AD_TYPE_ADMOB_NATIVE_AD) {
                            val adManager = AdManager.Holder.instance
                            var nativeAd: Any? = null
                            if (AdEnabledFlags.AD_ENABLED && !TextUtils.isEmpty(id)) {
                                val nativeAds = adManager.loadedNativeAds
                                if (nativeAds != null && nativeAds.containsKey(id) && nativeAds[id] != null) {
                                    synchronized(AdManager.lock) {
                                        adManager.adLoadStates.remove(id)
                                    }
                                    nativeAd = nativeAds.remove(id)
                                }
                            }
                            if (nativeAd is NativeAd) {
                                // With an empty headline nothing is rendered and only the spinner
                                // is hidden, but the ad is still recorded below.
                                if (TextUtils.isEmpty(nativeAd.headline)) {
                                    mLoadingView?.visibility = GONE
                                } else {
                                    val effect: NativeBannerEffect? = adWrapper.effect
                                    val adView = loadNativeAd(nativeAd, effect)
                                    // Effect version 2 or higher passes 60 as nativePadding, which
                                    // showAdView uses as the view height in dp in portrait (180px
                                    // at density 3).
                                    if (effect != null && effect.version >= 2) {
                                        showAdView(adView, id, adType, 60)
                                    } else {
                                        showAdView(adView, id, adType)
                                    }
                                    // The ad shown before is replaced now, so it is destroyed.
                                    if (mNativeAd !== nativeAd) {
                                        (mNativeAd as? NativeAd)?.destroy()
                                    }
                                }
                                mNativeAd = nativeAd
                            }
                        } else if (adType == AdType.AD_TYPE_ADX) {
                            val adManager = AdManager.Holder.instance
                            var adView: AdManagerAdView? = null
                            if (AdEnabledFlags.AD_ENABLED && !TextUtils.isEmpty(id)) {
                                val adxViews = adManager.loadedAdxViews
                                if (adxViews != null && adxViews.containsKey(id) && adxViews[id] != null) {
                                    synchronized(AdManager.lock) {
                                        adManager.adLoadStates.remove(id)
                                    }
                                    adView = adxViews.remove(id)
                                }
                            }
                            showAdView(adView, id, adType)
                        } else if (adType == AdType.AD_TYPE_ADMOB_BANNER_AD) {
                            // For the remaining types, the loader passes the loaded view itself,
                            // and any non-View result is ignored.
                            if (ad is View) {
                                showAdView(ad, id, adType)
                            }
                        } else if (adType == AdType.AD_TYPE_PANGLE_BANNER_AD) {
                            if (ad is View) {
                                showAdView(ad, id, adType)
                            }
                        } else if (adType == AdType.AD_TYPE_QQ_BANNER_AD) {
                            if (ad is View) {
                                showAdView(ad, id, adType)
                            }
                        } else if (adType == AdType.AD_TYPE_SMAATO_BANNER_AD) {
                            if (ad is View) {
                                showAdView(ad, id, adType)
                            }
                        } else if (adType == AdType.AD_TYPE_MAX_BANNER_AD) {
                            if (ad is View) {
                                showAdView(ad, id, adType)
                            }
                        } else if (adType == AdType.AD_TYPE_INMOBI_BANNER_AD) {
                            if (ad is View) {
                                showAdView(ad, id, adType)
                            }
                        } else if (adType == AdType.AD_TYPE_PUBMATIC_BANNER_AD) {
                            if (ad is View) {
                                showAdView(ad, id, adType)
                            }
                        }
                        // Recorded for any success with a non-empty id. It becomes the priority
                        // cutoff used in requestAd.
                        previousAdWrapper = adWrapper
                    }
                }
            }
        }
        adLoader?.startLoading()
    }

    /**
     * Inflates the native template and picks its inner layout in this order: unlock dialog layout,
     * then the effect's layoutRes, then the v1 layout. It binds the headline, body, icon and
     * call-to-action views to the ad.
     */
    private fun loadNativeAd(nativeAd: NativeAd, effect: NativeBannerEffect?): NativeAdView {
        val adView = LayoutInflater.from(context.applicationContext)
                .inflate(R.layout.detail_ad_admob_unified_native_ad_view, null, false)
        val nativeAdView = adView as NativeAdView
        var adViewLayout: NativeBannerAdEffectView? = adView.findViewById(R.id.native_banner_ad_effect)
        if (isUnlockDialog) {
            adViewLayout?.inflateLayout(R.layout.detail_ad_view_ad_admob_unlock_dialog)
        } else if (effect != null) {
            // In portrait, version 3 centres a 320dp-wide content area. For example, at 1080px
            // width and density 3, 320dp is 960px, so each side gets (1080-960)/2 = 60px, plus
            // 15px (5dp) of bottom padding.
            if (effect.version >= 3 && resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                val df = DensityUtils.dpToPx(5f)
                val metrics = resources.displayMetrics
                val paddingH = ((metrics.widthPixels - DensityUtils.dpToPx(320f)) / 2).toInt()
                nativeAdView.setPaddingRelative(paddingH, 0, paddingH, df.toInt())

                // Looks up the divider in this banner's own layout, not in the inflated ad view.
                findViewById<View?>(R.id.ad_divider)?.setBackgroundColor(Color.parseColor(effect.dividerColor))
            }
            adViewLayout?.inflateLayout(effect.layoutRes)
            adViewLayout?.effect = effect
        } else {
            adViewLayout?.inflateLayout(R.layout.detail_ad_view_ad_admob_v1)
        }

        val adTitle = adView.findViewById<AppCompatTextView?>(R.id.ad_title)
        val adDesc = adView.findViewById<AppCompatTextView?>(R.id.ad_desc)
        val adButton = adView.findViewById<AppCompatButton?>(R.id.ad_button)
        val adIcon = adView.findViewById<AppCompatImageView?>(R.id.ad_icon)
        // The text button is the call-to-action by default. The block below switches it to the
        // icon button when the effect shape is "circle" and that view exists.
        nativeAdView.setCallToActionView(adButton)
        nativeAdView.headlineView = adTitle
        nativeAdView.bodyView = adDesc
        nativeAdView.iconView = adIcon

        if (effect != null) {
            adView.findViewById<AppCompatImageView?>(R.id.ad_button_icon)?.also { btn ->
                if ("circle" == effect.btnShape) {
                    nativeAdView.setCallToActionView(btn)
                }
            }
        }

        val icon = nativeAd.icon
        if (icon != null && adIcon != null) {
            // Glide loads the icon from its URI asynchronously into the ImageView.
            Glide.with(context)
                    .load(icon.uri)
                    .into(adIcon)
        }

        adTitle?.text = nativeAd.headline
        adButton?.text = nativeAd.callToAction
        adDesc?.text = nativeAd.body
        // Asset views are assigned before setNativeAd, which the Google Mobile Ads SDK needs in
        // order to track clicks and impressions on them.
        nativeAdView.setNativeAd(nativeAd)

        return nativeAdView
    }

    /**
     * Nullable overload that does nothing for null and otherwise shows the ad with no native
     * height override.
     */
    private fun showAdView(adView: View?, id: String, adType: AdType) {
        adView?.also {
            showAdView(it, id, adType, 0)
        }
    }

    /**
     * Replaces the placeholder content with adView, and fits it to the current orientation. The
     * previous ad is destroyed before removeAllViews, because destroyAd finds it through the
     * placeholder. In portrait, InMobi banners are added further down inside a white 50dp
     * LinearLayout rather than at this step.
     */
    private fun showAdView(adView: View, id: String, adType: AdType, nativePadding: Int) {
        mLoadingView?.visibility = GONE
        val params = mAdPlaceHolder?.layoutParams as ViewGroup.LayoutParams
        mAdPlaceHolder?.also { placeHolder ->
            destroyAd()
            placeHolder.removeAllViews()
            if (adType != AdType.AD_TYPE_INMOBI_BANNER_AD) {
                placeHolder.addView(adView, 0)
            }
            // The divider is shown only next to native ads.
            findViewById<View?>(R.id.ad_divider)?.visibility = if (adType != AdType.AD_TYPE_ADMOB_NATIVE_AD) GONE else VISIBLE

            // In landscape the placeholder becomes a 50dp-wide column. A non-native banner is laid
            // out as wide as the placeholder is tall and turned 270 degrees. With a 1000px-tall
            // placeholder and 50dp = 150px, the offset is (1000-150)/2 = 425. Shifting left by 425
            // and down by 425 moves the turned view into the column at the top-left.
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                val rotateParams = adView.layoutParams as ViewGroup.LayoutParams
                if (AdType.AD_TYPE_ADMOB_NATIVE_AD != adType) {
                    params.width = DensityUtils.dpToPx(context, 50)
                    mAdPlaceHolder?.apply { layoutParams = params }
                    rotateParams.height = DensityUtils.dpToPx(context, 50)
                    rotateParams.width = placeHolder.height
                    adView.apply {
                        layoutParams = rotateParams
                        rotation = 270f
                    }
                    val offset = (rotateParams.width - rotateParams.height) / 2
                    adView.apply {
                        translationX = -offset.toFloat()
                        translationY = offset.toFloat()
                    }
                } else {
                    // Native ads keep their layout but become 50dp wide. Only the text block is
                    // turned, after layout has run, because the parent's size is known only then.
                    rotateParams.width = DensityUtils.dpToPx(context, 50)
                    adView.apply {
                        layoutParams = rotateParams
                        requestLayout()
                    }
                    val nb_ad_text = adView.findViewById<LinearLayout>(R.id.nb_ad_text)
                    nb_ad_text.post {
                        // The width and height are swapped to the parent's size, and the block is
                        // turned 90 degrees about its top-left corner. With a parent of 150x1000,
                        // the block is 1000 wide and 150 high; the turn places it at x -150..0,
                        // and translationX of 150 moves it back into view.
                        val layoutParams = nb_ad_text.layoutParams as ViewGroup.LayoutParams
                        layoutParams.height = (nb_ad_text.parent as ViewGroup).width
                        layoutParams.width = (nb_ad_text.parent as ViewGroup).height
                        nb_ad_text.apply {
                            setLayoutParams(layoutParams)
                            pivotX = 0f
                            pivotY = 0f
                            rotation = 90f
                            translationX = layoutParams.height.toFloat()
                        }
                    }
                }
            } else {
                if (adType == AdType.AD_TYPE_INMOBI_BANNER_AD) {
                    val linearLayout = LinearLayout(context).apply {
                        layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                DensityUtils.dpToPx(context, 50)
                        )
                        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                        orientation = LinearLayout.VERTICAL
                        gravity = Gravity.CENTER
                        addView(adView)
                    }
                    mAdPlaceHolder?.addView(linearLayout, 0)
                } else {
                    // In portrait, a positive nativePadding sets the native view's height in dp.
                    if (AdType.AD_TYPE_ADMOB_NATIVE_AD == adType && nativePadding > 0) {
                        val layoutParams = adView.layoutParams as ViewGroup.LayoutParams
                        layoutParams.height = DensityUtils.dpToPx(context, nativePadding)
                        adView.layoutParams = layoutParams
                    }
                }
            }
            if (AdEnabledFlags.showAdId) AdLogger.i("""${adType.label} $id""")
        }
    }

    /**
     * Refresh period in seconds from remote config. It is read once, when init creates the helper.
     */
    private val bannerRefreshInterval: Long
        get() {
            val manager = FirebaseRemoteConfigManager.getInstance()
            return manager.getLongValue("banner_ad_refresh_interval_sec", manager.defaults["banner_ad_refresh_interval_sec"] as Long)
        }

    /**
     * True when any entry is not a MAX banner. A list of only MAX banners, which refresh
     * themselves, gets no refresh helper.
     */
    private val refreshEnable: Boolean
        get() = getAdList().any { it.adType != AdType.AD_TYPE_MAX_BANNER_AD }

    /**
     * True when the placeholder holds at least one child, whichever network supplied it.
     */
    fun hasAd(): Boolean {
        return (mAdPlaceHolder?.childCount ?: 0) > 0
    }

    /**
     * Showing reloads only when no native ad is held, which includes the case where a non-native
     * banner is on screen. Hiding destroys only the native ad and leaves other ad views in the
     * placeholder.
     */
    fun onAdSwitch(show: Boolean) {
        if (show) {
            visibility = VISIBLE
            if (mNativeAd == null) {
                loadBannerAd(context)
            }
        } else {
            visibility = GONE
            (mNativeAd as? NativeAd)?.destroy()
            mNativeAd = null
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
    }

    /**
     * Runs only if the owner has added this view as a lifecycle observer. START posts the refresh
     * runnable after one interval, and STOP removes any pending post.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onAny(owner: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> autoRefreshHelper?.let {
                it.handler.postDelayed(it.refreshRunnable, TimeUnit.SECONDS.toMillis(it.intervalSeconds))
            }
            Lifecycle.Event.ON_STOP -> autoRefreshHelper?.let {
                it.handler.removeCallbacks(it.refreshRunnable)
            }
            else -> {}
        }
    }

    /**
     * Cleanup order: stop the refresh, clear the priority cutoff, destroy the loader's ads, then
     * destroy and clear the shared Smaato map. That map holds views created by every instance of
     * this class. Setting adLoader to null makes the next loadBannerAd build a new list.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        autoRefreshHelper?.let {
            it.handler.removeCallbacks(it.refreshRunnable)
        }
        autoRefreshHelper = null
        previousAdWrapper = null
        adLoader?.destroyAds()
        val bannerViews = SmaatoAds.bannerViews
        if (bannerViews.isNotEmpty()) {
            for (pair in bannerViews) {
                pair.value?.destroy()
            }
            SmaatoAds.bannerViews.clear()
        }
        adLoader = null
        destroyAd()
        (mNativeAd as? NativeAd)?.destroy()
        mNativeAd = null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (false) {
            setMeasuredDimension(0, 0)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * The listener is notified after the new value is applied, on every call.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        onVisibilityChangeListener?.onVisibilityChanged()
    }

    /**
     * Adapts each SDK's callbacks to AdManager.AdListener, so that AdLoader2 sees one success and
     * failure interface.
     */
    class AdLoadCallbacks {
        /**
         * The context must be an Activity. Results that arrive after the Activity is finishing or
         * destroyed are dropped, so the listener gets no call for them.
         */
        class MaxBannerListener(
                private val context: Context,
                private val listener: AdManager.AdListener?,
                private val view: MaxAdView
        ) : MaxAdViewAdListener {
            override fun onAdExpanded(maxAd: MaxAd) {}
            override fun onAdCollapsed(maxAd: MaxAd) {}
            override fun onAdLoaded(ad: MaxAd) {
                val activity = context as Activity
                if (activity.isDestroyed || activity.isFinishing) {
                    return
                }
                if (AdEnabledFlags.showAdId) AdLogger.i("max banner " + ad.adUnitId)
                listener?.onAdLoaded(view)
            }

            override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError) {}
            override fun onAdDisplayed(maxAd: MaxAd) {}
            override fun onAdClicked(maxAd: MaxAd) {}
            override fun onAdHidden(maxAd: MaxAd) {}
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                val activity = context as Activity
                if (activity.isDestroyed || activity.isFinishing) {
                    return
                }
                if (AdEnabledFlags.showAdId) AdLogger.e("max banner $adUnitId")
                listener?.onAdLoadFailure("max $adUnitId, err:$error")
            }
        }

        /**
         * The MAX load runs whether the bid fails or succeeds. Only the local extra parameter
         * attached to the view differs.
         */
        class AmazonBidCallback(private val view: MaxAdView) : DTBAdCallback {
            override fun onFailure(adError: AdError) {
                view.setLocalExtraParameter("amazon_ad_error", adError)
                view.loadAd()
            }

            override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                view.setLocalExtraParameter("amazon_ad_response", dtbAdResponse)
                view.loadAd()
            }
        }

        /**
         * Calls the base class first, then forwards the loaded banner or the status message.
         */
        class InMobiBannerListener(private val listener: AdManager.AdListener?) : BannerAdEventListener() {
            override fun onAdLoadFailed(inMobiBanner: InMobiBanner, inMobiAdRequestStatus: InMobiAdRequestStatus) {
                super.onAdLoadFailed(inMobiBanner, inMobiAdRequestStatus)
                listener?.onAdLoadFailure(inMobiAdRequestStatus.message)
            }

            override fun onAdLoadSucceeded(inMobiBanner: InMobiBanner, adMetaInfo: AdMetaInfo) {
                super.onAdLoadSucceeded(inMobiBanner, adMetaInfo)
                listener?.onAdLoaded(inMobiBanner)
            }
        }

        /**
         * Forwards the received view, or a failure message with the unit id and error text.
         */
        class PubMaticBannerListener(
                private val adUnitId: String,
                private val listener: AdManager.AdListener?
        ) : PubMaticBannerView.Listener() {
            override fun onAdReceived(view: PubMaticBannerView) {
                if (AdEnabledFlags.showAdId) AdLogger.i("pub banner $adUnitId")
                listener?.onAdLoaded(view)
            }

            override fun onAdFailed(view: PubMaticBannerView, error: PubMaticError) {
                if (AdEnabledFlags.showAdId) AdLogger.e("pub banner $adUnitId")
                listener?.onAdLoadFailure("pub $adUnitId, err:${error.message}")
            }
        }
    }

    /**
     * Runs after all the property initialisers above, because Kotlin runs initialisers and init
     * blocks in order of appearance. Moving it higher would let those null assignments overwrite
     * state set during loading. The layout views are looked up before any load, because showAdView
     * needs them.
     */
    init {
        sAdWrappersTypeNativeAndBanner = listOf(
                AdWrapper(UnlockStateManager.getAdId("admob_native_ad_detail_banner_1"), AdType.AD_TYPE_ADMOB_NATIVE_AD),
                AdWrapper(UnlockStateManager.getAdId("admob_banner_ad_detail_banner_1"), AdType.AD_TYPE_ADMOB_BANNER_AD),
                AdWrapper(UnlockStateManager.getAdId("admob_native_ad_detail_banner_2"), AdType.AD_TYPE_ADMOB_NATIVE_AD),
                AdWrapper(UnlockStateManager.getAdId("admob_native_ad_detail_banner_3"), AdType.AD_TYPE_ADMOB_NATIVE_AD))
        sAdWrappersTypeNativeUnlockDialogBanner = listOf(
                AdWrapper(UnlockStateManager.getAdId("admob_native_ad_id_unlock_dialog_1"), AdType.AD_TYPE_ADMOB_NATIVE_AD),
                AdWrapper(UnlockStateManager.getAdId("admob_ad_id_unlock_dialog_1"), AdType.AD_TYPE_ADMOB_BANNER_AD),
                AdWrapper(UnlockStateManager.getAdId("admob_native_ad_id_unlock_dialog_2"), AdType.AD_TYPE_ADMOB_NATIVE_AD),
                AdWrapper(UnlockStateManager.getAdId("admob_native_ad_id_unlock_dialog_3"), AdType.AD_TYPE_ADMOB_NATIVE_AD))
        sAdWrappers = listOf(
                AdWrapper(UnlockStateManager.getAdId("admob_native_ad_detail_banner_1"), AdType.AD_TYPE_ADMOB_NATIVE_AD),
                AdWrapper(UnlockStateManager.getAdId("admob_native_ad_detail_banner_2"), AdType.AD_TYPE_ADMOB_NATIVE_AD),
                AdWrapper(UnlockStateManager.getAdId("admob_native_ad_detail_banner_3"), AdType.AD_TYPE_ADMOB_NATIVE_AD))
        sAdWrappersTypeBanner = listOf(
                AdWrapper(UnlockStateManager.getAdId("admob_banner_ad_detail_banner_1"), AdType.AD_TYPE_ADMOB_BANNER_AD),
                AdWrapper(UnlockStateManager.getAdId("admob_banner_ad_detail_banner_2"), AdType.AD_TYPE_ADMOB_BANNER_AD),
                AdWrapper(UnlockStateManager.getAdId("admob_banner_ad_detail_banner_3"), AdType.AD_TYPE_ADMOB_BANNER_AD))
        sMaxBannerId = UnlockStateManager.getAdId("max_banner_ad_detail_banner")
        sHwAdWrappers = listOf(
                AdWrapper(UnlockStateManager.getAdId("pangle_detail_banner"), AdType.AD_TYPE_PANGLE_BANNER_AD)
        )
        inflate(context, R.layout.detail_banner_ad, this)
        mAdPlaceHolder = findViewById(R.id.ad_placeholder)
        mLoadingView = findViewById(R.id.ad_loading)

        /* Disable Ad */
        if (!AdEnabledFlags.AD_ENABLED) {
            visibility = GONE
        } else {
            val isUnlockDialog =
                    attrs?.let {
                        context.obtainStyledAttributes(it, styleable.AdmobNativeBannerView).run {
                            // Index 0 is the first attribute of the AdmobNativeBannerView
                            // styleable, and it defaults to false when absent.
                            getBoolean(0, false).also {
                                recycle()
                            }
                        }
                    } ?: false
            // Assigned before refreshEnable and loadBannerAd, which both call getAdList.
            this.isUnlockDialog = isUnlockDialog

            // The helper reloads through loadBannerAd. It only runs after onAny receives ON_START.
            if (refreshEnable) {
                autoRefreshHelper = AutoRefreshHelper(bannerRefreshInterval)
                        .also { it.listener = object : AutoRefreshHelper.Listener { override fun onRefresh() { loadBannerAd(context) } }
                }
            }
            loadBannerAd(context)
        }
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }
}
