/*
 * Decides which ad to load or show for each in-app placement ("hint", "unlock", "continue" and
 * others) and logs analytics events around those ads. isMaxMediation reads remote config to pick
 * one of two paths: the "max" source goes through AdConfigManager, and every other source walks an
 * ordered list of AdWrapper entries, keyed by the ordinal of each entry's type. Preloading runs
 * through AdLoader2 with PreloadListener as its callback, and showing runs through showAdByType or
 * showRewardedAdFromFragment, which wrap the caller's listener. For the hint reward,
 * startHintCountdown shows the ad at once if it is ready; otherwise it starts HintLoadingTimer,
 * which polls for readiness while a loading indicator is up. Ad unit ids are resolved by name and
 * kept in the shared adIdCache map.
 */
package com.ixvonix.lib

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.coloring.book.paint.by.number.christmas.R
import com.google.ads.mediation.openwrap.AdMobOpenWrapInterstitialCustomEventAdapter
import com.google.ads.mediation.openwrap.AdMobOpenWrapRewardedCustomEventAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.utils.FirebaseRemoteConfigManager

object UnlockStateManager {

    const val TAG = "tz1"

    /**
     * Checks the activity first: a fragment is consulted only when the activity is not a
     * LoadingController. If neither implements LoadingController, this returns false, so
     * HintLoadingTimer stops at its first callback and never shows an ad.
     */
    @JvmStatic
    fun isHostResumed(activity: Activity, fragment: Fragment?): Boolean {
        return when {
            activity is LoadingController -> activity.isResume()
            fragment != null && fragment is LoadingController -> fragment.isResume()
            else -> false
        }
    }

    /**
     * Runs for 7000 ms and polls on each tick; startHintCountdown passes 700 ms, giving about ten
     * readiness checks. It shows the hint reward ad as soon as it is ready, and it stops early
     * once the host is no longer resumed.
     */
    class HintLoadingTimer(
        private val activity: Activity,
        private val fragment: Fragment?,
        private val callBack: AdManager.AdListener,
        checkIntervalMs: Long
    ) : CountDownTimer(7000, checkIntervalMs) {

        /**
         * Hides the loading indicator on the same host that isHostResumed consulted, then cancels
         * the timer so no more ticks or onFinish arrive after an ad has been shown.
         */
        fun finishLoading() {
            when {
                activity is LoadingController -> activity.hideLoading()
                fragment != null && fragment is LoadingController -> fragment.hideLoading()
            }
            cancel()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Once the host has left the resumed state, the timer stops without showing anything,
            // so an ad is never started over a paused screen.
            if (!isHostResumed(activity, fragment)) {
                finishLoading()
                return
            }
            // Calling finishLoading right after the show makes sure the ad is shown only once,
            // even though ticks would otherwise keep coming.
            if (canShowAd(activity, "hint", PaintingTaskActivity.hintAdWrapperList, false)) {
                showHintRewardAd(callBack, activity)
                finishLoading()
            }
        }

        /**
         * Makes a final readiness check when the 7000 ms run out. If the ad is still not ready,
         * the user gets a failure toast and an ErrorMessage_onCreate event is logged with type "Ad
         * is not ready".
         */
        override fun onFinish() {
            if (!isHostResumed(activity, fragment)) {
                finishLoading()
                return
            }
            if (canShowAd(activity, "hint", PaintingTaskActivity.hintAdWrapperList, false)) {
                showHintRewardAd(callBack, activity)
            } else {
                ToastHolder.makeToast(activity, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show()
                val bundle = Bundle()
                bundle.putString("type", "Ad is not ready")
                EventTracker.logEvent("ErrorMessage_onCreate", bundle)
            }
            finishLoading()
        }
    }

    /**
     * Serves as the AdLoader2 callback for non-"max" preloading. It reports request outcomes per
     * placement and starts the actual load for each wrapper.
     */
    class PreloadListener(
        private val activity: Activity,
        private val adPlace: String
    ) : AdLoader2.AdLoaderCallback {

        override fun onSuccess(unit: Any?, adWrapper: AdWrapper?) {
            buildString {
                append("preLoadAd onSuccess ")
                append(adWrapper?.adId)
                append(' ')
                append(adWrapper?.type)
            }
            // Only placements with a suffix are logged; for example, "back" logs
            // Inter_Back_Request with result "success", while an unmapped place such as "banner"
            // logs nothing.
            getPlaceSuffix(adPlace)?.let { suffix ->
                val bundle = Bundle()
                bundle.putString("result", "success")
                bundle.putString("adType", "admob")
                EventTracker.logEvent("Inter${suffix}_Request", bundle)
            }
        }

        override fun onFailure(message: String) {
            val requestName = "preLoadAd onFail $message"
            getPlaceSuffix(adPlace)?.let { suffix ->
                val bundle = Bundle()
                bundle.putString("result", "fail")
                bundle.putString("adType", "admob")
                EventTracker.logEvent("Inter${suffix}_Request", bundle)
            }
        }

        /**
         * Dispatches on the wrapper type ordinal. A missing wrapper fails at once with "No ad
         * wrapper". Ordinals not listed here do nothing and never call listener.
         */
        override fun requestAd(adWrapper: AdWrapper?, listener: AdManager.AdListener) {
            buildString {
                append("preLoadAd startLoading ")
                append(adWrapper?.adId)
                append(' ')
                append(adWrapper?.type)
            }.toString()
            if (adWrapper == null) {
                listener.onAdFailed("No ad wrapper")
                return
            }
            // Ad type ordinals: 1 app open, 3 interstitial, 5 rewarded
            when (adWrapper.type.ordinal) {
                1 -> {
                    // If the application is not a PaintingApplication, this returns without
                    // notifying listener; a null appOpenManager also skips the fetch.
                    val app = activity.application as? PaintingApplication ?: return
                    app.appOpenManager?.fetchAd(adWrapper.adId, listener)
                }

                // Preloads a native ad. No listener callback is made in this branch.
                2 -> {
                    val provider = AdManager.instance
                    // Uses the held context reference first, then the current activity context,
                    // then the application instance; the !! throws if all three are null.
                    val ctx = AppContextHolder.contextRef?.get()
                        ?: ActivityContextProvider.getCurrentContext()
                        ?: PaintingApplication.instance!!
                    provider.preLoadNativeAd(ctx, adWrapper.adId, false)
                }

                3 -> {
                    val bundle = Bundle()
                    bundle.putBoolean("test_mode", false)
                    val request = AdRequest.Builder()
                        .addCustomEventExtrasBundle(AdMobOpenWrapInterstitialCustomEventAdapter::class.java, bundle)
                        .build()
                    val provider = AdManager.instance
                    val ctx = AppContextHolder.contextRef?.get()
                        ?: ActivityContextProvider.getCurrentContext()
                        ?: PaintingApplication.instance!!
                    val adId = adWrapper.adId
                    // An empty ad unit reports failure to listener and returns here.
                    if (TextUtils.isEmpty(adId)) {
                        Log.e("MADAdController", "preLoadInterstitialAd: $adId")
                        listener.onAdFailed("context or admob_ad_unit_id is null")
                        return
                    }
                    // When ads are disabled, provider.handleAdDisabled runs before the failure is
                    // reported.
                    if (!AdEnabledFlags.adEnabled) {
                        provider.handleAdDisabled()
                        listener.onAdFailed("Ad Not Enabled")
                        return
                    }
                    if (!TextUtils.isEmpty(adId)) {
                        // A cached interstitial for this unit is handed to listener right away,
                        // with no network request.
                        val ad: InterstitialAd? = provider.interstitialAdCache[adId]
                        if (ad != null) {
                            listener.onAdLoaded(ad)
                            return
                        }
                        // A load that completes is reported through InterstitialLoadCallback,
                        // which receives the provider, listener and unit id.
                        InterstitialAd.load(
                            ctx,
                            adId,
                            request ?: AdRequest.Builder().build(),
                            InterstitialLoadCallback(provider, listener, adId)
                        )
                        return
                    }
                    listener.onAdFailed("context or admob_ad_unit_id is null")
                }

                // Loads a rewarded ad with the activity as its context. Unlike the interstitial
                // branch, there is no empty-id, enabled-flag or cache check here.
                5 -> {
                    val bundle = Bundle()
                    bundle.putBoolean("test_mode", false)
                    val request = AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobOpenWrapRewardedCustomEventAdapter::class.java, bundle)
                        .build()
                    val provider = AdManager.instance
                    val adId = adWrapper.adId
                    RewardedAd.load(
                        activity,
                        adId,
                        request ?: AdRequest.Builder().build(),
                        RewardedAdLoadCallbackImpl(provider, listener, activity, adId)
                    )
                    if (AdEnabledFlags.debugMode) {
                        AdLogger.log("rv $adId")
                    }
                }

                // Preloads a banner while holding the provider's monitor, and only when the unit
                // id is non-empty; listener is not called in this branch.
                8 -> {
                    val provider = AdManager.instance
                    val ctx = AppContextHolder.contextRef?.get()
                        ?: ActivityContextProvider.getCurrentContext()
                        ?: PaintingApplication.instance!!
                    val adId = adWrapper.adId
                    synchronized(provider) {
                        if (!TextUtils.isEmpty(adId)) {
                            provider.preLoadBannerAd(ctx, adId, null, true)
                        }
                    }
                }

                // Both ordinals are reported to listener as failures with the message "noop".
                12, 13 -> {
                    listener.onAdFailed("noop")
                }
            }
        }
    }

    /**
     * Wraps an optional caller listener for showAdByType. Every callback is forwarded when
     * listener is non-null, and clicks also log Inter<suffix>_Click for mapped placements.
     */
    class ShowAdCallback(
        private val listener: AdManager.AdListener?,
        private val adPlace: String
    ) : AdManager.AdListener() {

        override fun onAdClicked() {
            listener?.onAdClicked()
            getPlaceSuffix(adPlace)?.let { suffix ->
                val bundle = Bundle()
                bundle.putString("adType", "admob")
                EventTracker.logEvent("Inter${suffix}_Click", bundle)
            }
        }

        override fun onAdClosed() {
            listener?.onAdClosed()
        }

        override fun onAdFailed(message: String) {
            listener?.onAdFailed(message)
        }

        override fun onAdShown() {
            listener?.onAdShown()
        }

        override fun onAdLoaded(ad: Any?) {
            listener?.onAdLoaded(ad)
        }

        override fun onAdCompleted() {
            listener?.onAdCompleted()
        }

        override fun onAdStatus(code: Int, message: String) {
            listener?.onAdStatus(code, message)
        }
    }

    /**
     * Does the same forwarding and click logging as ShowAdCallback but does not override
     * onAdStatus, so status reports are not passed on to listener by this class.
     */
    class ShowInterstitialCallback(
        private val listener: AdManager.AdListener?,
        private val adPlace: String
    ) : AdManager.AdListener() {

        override fun onAdClicked() {
            listener?.onAdClicked()
            getPlaceSuffix(adPlace)?.let { suffix ->
                val bundle = Bundle()
                bundle.putString("adType", "admob")
                EventTracker.logEvent("Inter${suffix}_Click", bundle)
            }
        }

        override fun onAdClosed() {
            listener?.onAdClosed()
        }

        override fun onAdFailed(message: String) {
            listener?.onAdFailed(message)
        }

        override fun onAdShown() {
            listener?.onAdShown()
        }

        override fun onAdLoaded(ad: Any?) {
            listener?.onAdLoaded(ad)
        }

        override fun onAdCompleted() {
            listener?.onAdCompleted()
        }
    }

    /**
     * Holds ad unit names in a fixed order, grouped by placement, most with numbered variants.
     * Each name is a key of the kind resolveAdId accepts.
     */
    @JvmField
    val AD_ID_NAMES = listOf(
        "admob_reward_ad_get_hint",
        "admob_reward_ad_enter_detail_1",
        "admob_reward_ad_enter_detail_2",
        "admob_reward_ad_enter_detail_3",
        "admob_reward_ad_achievement",
        "admob_reward_ad_remove_watermark",
        "admob_coin_bonus_ad",
        "admob_native_ad_enter_detail_sepcial",
        "admob_ad_id_enter_detail_new_1",
        "admob_ad_id_enter_detail_new_2",
        "admob_ad_id_enter_detail_new_3",
        "admob_ad_id_enter_detail_new_1_ins",
        "admob_ad_id_enter_detail_new_2_ins",
        "admob_ad_id_enter_detail_new_3_ins",
        "admob_ad_id_exit_detail_1",
        "admob_ad_id_exit_detail_2",
        "admob_ad_id_exit_detail_3",
        "admob_ad_id_exit_detail_1_ins",
        "admob_ad_id_exit_detail_2_ins",
        "admob_ad_id_exit_detail_3_ins",
        "admob_ad_id_finish_detail_1",
        "admob_ad_id_finish_detail_2",
        "admob_ad_id_finish_detail_3",
        "admob_ad_id_finish_detail_1_ins",
        "admob_ad_id_finish_detail_2_ins",
        "admob_ad_id_finish_detail_3_ins",
        "admob_native_ad_detail_banner_1",
        "admob_native_ad_detail_banner_2",
        "admob_native_ad_detail_banner_3",
        "admob_banner_ad_detail_banner_1",
        "admob_banner_ad_detail_banner_2",
        "admob_banner_ad_detail_banner_3",
        "admob_ad_id_continue_1",
        "admob_ad_id_continue_2",
        "admob_ad_id_continue_3",
        "admob_ad_id_continue_1_ins",
        "admob_ad_id_continue_2_ins",
        "admob_ad_id_continue_3_ins",
        "admob_ad_id_my_work_continue_1_ins",
        "admob_ad_id_my_work_continue_2_ins",
        "admob_ad_id_my_work_continue_3_ins",
        "admob_ad_id_preview_1_ins",
        "admob_ad_id_preview_2_ins",
        "admob_ad_id_preview_3_ins",
        "admob_native_ad_splash_1",
        "admob_native_ad_splash_2",
        "admob_native_ad_splash_3",
        "admob_ad_id_enter_daily_1",
        "admob_ad_id_enter_daily_2",
        "admob_ad_id_enter_daily_3",
        "admob_ad_id_enter_daily_1_ins",
        "admob_ad_id_enter_daily_2_ins",
        "admob_ad_id_enter_daily_3_ins",
        "admob_ad_id_enter_list_activity_1",
        "admob_ad_id_enter_list_activity_2",
        "admob_ad_id_enter_list_activity_3",
        "admob_app_open_ad_1",
        "admob_app_open_ad_2",
        "admob_app_open_ad_3",
        "admob_ad_id_half_progress_1_ins",
        "admob_ad_id_half_progress_2_ins",
        "admob_ad_id_half_progress_3_ins",
        "admob_ad_id_finish_section_1_ins",
        "admob_ad_id_finish_section_2_ins",
        "admob_ad_id_finish_section_3_ins",
        "admob_native_ad_id_unlock_dialog_1",
        "admob_native_ad_id_unlock_dialog_2",
        "admob_native_ad_id_unlock_dialog_3",
        "admob_ad_id_unlock_dialog_1",
        "admob_reward_ad_playing_time",
        "admob_app_open_ad_test",
        "max_ad_id_rv_unlock",
        "max_ad_id_inter_unlock",
        "max_ad_id_rv_hint",
        "max_ad_id_inter_back",
        "max_ad_id_inter_finish",
        "max_ad_id_inter_continue",
        "max_ad_id_inter_preview",
        "max_ad_id_inter_my_work_continue",
        "max_ad_id_inter_half_progress",
        "max_ad_id_inter_finish_section",
        "max_ad_id_rv_remove_watermark",
        "max_ad_id_rv_playing_time",
        "max_banner_ad_detail_banner",
        "pangle_unlock_rv",
        "pangle_continue_ins",
        "pangle_hint_rv",
        "pangle_detail_banner",
        "pangle_coin_bonus_rv",
        "pangle_achievement_rv",
        "pangle_half_progress",
        "qq_unlock_rv",
        "qq_continue_ins",
        "qq_hint_rv",
        "qq_detail_banner"
    )

    /**
     * Maps an ad name to its resolved unit id. Reads take no lock, and only writes are made under
     * synchronized(adIdCache).
     */
    @JvmField
    val adIdCache = HashMap<String, String>()

    /**
     * For example, the first call with "admob_app_open_ad_1" misses the cache, asks
     * CommonUtils.getAdIdByName and stores the result, and the second call returns the stored
     * value. A null lookup returns "" and is not cached, so later calls try the lookup again.
     */
    @JvmStatic
    fun resolveAdId(context: Context, adName: String): String {
        var value = adIdCache[adName]
        if (value == null) {
            value = CommonUtils.getAdIdByName(context, adName)
            if (value != null) {
                synchronized(adIdCache) {
                    adIdCache[adName] = value
                }
            } else {
                value = ""
            }
        }
        return value
    }

    /**
     * Resolves the id with the same context fallback chain as requestAd, so the !! throws only
     * when no context at all can be found.
     */
    @JvmStatic
    fun getAdId(adName: String): String {
        val ref = AppContextHolder.contextRef
        val ctx = ref?.get() ?: ActivityContextProvider.getCurrentContext()
            ?: PaintingApplication.instance!!
        return resolveAdId(ctx, adName)
    }

    /**
     * Maps a placement to the suffix used in Inter<suffix>_Request, _Click and _Show event names;
     * for example, "unlock" gives Inter_SpecialCard_Click. A null result makes every caller skip
     * its event.
     */
    fun getPlaceSuffix(adPlace: String): String? {
        return when (adPlace) {
            "hint" -> "_Hint"
            "continue" -> "_Continue"
            "unlock" -> "_SpecialCard"
            "unlock_new" -> "_NewCard"
            "my_work_continue" -> "_MyWork_Continue"
            "back" -> "_Back"
            "finish" -> "_Finish"
            "splash" -> "_OpenScreen"
            "achievement" -> "_Achievement"
            "coin_bonus" -> "_Coin_Bonus"
            else -> null
        }
    }

    /**
     * True as soon as any wrapper in the list is ready, and false for an empty list. Native and
     * banner entries also require AdEnabledFlags.adEnabled. Interstitial and rewarded entries rely on
     * the provider checks.
     */
    fun hasReadyWrapper(activity: Activity, adWrappers: List<AdWrapper>): Boolean {
        for (wrapper in adWrappers) {
            // Ad type ordinals: 1 app open, 3 interstitial, 5 rewarded
            when (wrapper.type.ordinal) {
                // An app open entry counts only when the application is a PaintingApplication
                // whose appOpenManager reports this unit as available.
                1 -> {
                    val m = (activity.application as? PaintingApplication)?.appOpenManager
                    if (m?.isAdAvailable(wrapper.adId) == true) return true
                }
                2 -> {
                    val provider = AdManager.instance
                    if (AdEnabledFlags.adEnabled && provider.nativeAdCache[wrapper.adId] != null) return true
                }
                3 -> {
                    if (AdManager.instance.canShowInterstitialAd(wrapper.adId)) return true
                }
                5 -> {
                    if (AdManager.instance.canShowRewardedAd(wrapper.adId)) return true
                }
                8 -> {
                    val provider = AdManager.instance
                    if (AdEnabledFlags.adEnabled && provider.bannerAdCache[wrapper.adId] != null) return true
                }
            }
        }
        return false
    }

    /**
     * Applies the same per-type checks as hasReadyWrapper but only to index 0. For [rewarded not
     * ready, interstitial ready], this returns false while hasReadyWrapper returns true.
     */
    fun isFirstWrapperReady(activity: Activity, adWrappers: List<AdWrapper>): Boolean {
        if (adWrappers.isNotEmpty()) {
            val wrapper = adWrappers[0]
            // Ad type ordinals: 1 app open, 3 interstitial, 5 rewarded
            when (wrapper.type.ordinal) {
                1 -> {
                    val m = (activity.application as? PaintingApplication)?.appOpenManager
                    if (m?.isAdAvailable(wrapper.adId) == true) return true
                }
                2 -> {
                    val provider = AdManager.instance
                    if (AdEnabledFlags.adEnabled && provider.nativeAdCache[wrapper.adId] != null) return true
                }
                3 -> {
                    if (AdManager.instance.canShowInterstitialAd(wrapper.adId)) return true
                }
                5 -> {
                    if (AdManager.instance.canShowRewardedAd(wrapper.adId)) return true
                }
                8 -> {
                    val provider = AdManager.instance
                    if (AdEnabledFlags.adEnabled && provider.bannerAdCache[wrapper.adId] != null) return true
                }
            }
        }
        return false
    }

    /**
     * Returns true only when the configured source string equals "max", and always returns false
     * while PaintingApplication.maxDisabled is set.
     */
    fun isMaxMediation(adPlace: String): Boolean {
        if (PaintingApplication.maxDisabled) return false
        val flag = FirebaseRemoteConfigManager.getInstance()
        val hwIap = PaintingConstants.USE_HWIAP
        val source = when (adPlace) {
            "hint", "playing_time", "unlock", "remove_watermark", "achievement", "daily_quest", "coin_bonus" -> {
                flag.mediationReward
            }
            "banner" -> {
                // The banner source is read from remote config only when a default for it is
                // registered. Without that default, the source is "ads", which never matches
                // "max".
                if (flag.defaultValues.containsKey("mediation_source_banner")) {
                    flag.getStringValue(
                        "mediation_source_banner",
                        flag.defaultValues["mediation_source_banner"] as String
                    )
                } else {
                    "ads"
                }
            }
            else -> flag.mediationInter
        }
        return "max" == source
    }

    /**
     * Gives the same result as isMaxMediation for every placement, "hint" included.
     */
    fun isMaxForHint(adPlace: String): Boolean {
        if (adPlace == "hint") {
            val hwIap = PaintingConstants.USE_HWIAP
        }
        return isMaxMediation(adPlace)
    }

    /**
     * The callback is assigned inside apply, before startLoading, so it is already attached when
     * loading begins.
     */
    fun preloadAds(activity: Activity, adPlace: String, adWrappers: List<AdWrapper>) {
        AdLoader2(adWrappers).apply {
            callback = PreloadListener(activity, adPlace)
        }.startLoading()
    }

    /**
     * The route is decided by isMaxMediation(adPlace) alone. The "max" path passes prefetchOnly to
     * AdConfigManager.loadAd, and the other path preloads the given wrappers.
     */
    fun showAdWithFallback(
        activity: Activity,
        adPlace: String,
        adWrappers: List<AdWrapper>,
        prefetchOnly: Boolean = false,
        useMax: Boolean = false
    ) {
        if (useMax || adPlace == "hint") {
            val hwIap = PaintingConstants.USE_HWIAP
        }
        if (isMaxMediation(adPlace)) {
            AdConfigManager.loadAd(activity, adPlace, prefetchOnly)
        } else {
            preloadAds(activity, adPlace, adWrappers)
        }
    }

    /**
     * Asks AdConfigManager about readiness on the "max" path; otherwise it returns true if any
     * wrapper in adWrappers is ready.
     */
    fun canShowAd(
        activity: Activity,
        adPlace: String,
        adWrappers: List<AdWrapper>,
        useMax: Boolean
    ): Boolean {
        if (useMax || adPlace == "hint") {
            val hwIap = PaintingConstants.USE_HWIAP
        }
        return if (isMaxMediation(adPlace)) AdConfigManager.isMaxReady(adPlace) else hasReadyWrapper(activity, adWrappers)
    }

    /**
     * On the "max" path, callBack is passed to preloadMax before the show is attempted. The
     * ad_hint record and the RewardVideo_Hint_show event happen even when showAdOrMax returns
     * false.
     */
    @JvmStatic
    fun showHintRewardAd(callBack: AdManager.AdListener, activity: Activity) {
        if (isMaxForHint("hint")) {
            AdConfigManager.preloadMax("hint", callBack)
        }
        showAdOrMax(activity, "hint", PaintingTaskActivity.hintAdWrapperList, callBack)
        AdShowPolicy.recordAdShown("ad_hint")
        EventTracker.logEvent("RewardVideo_Hint_show")
    }

    /**
     * Returns null when the ad was shown at once; otherwise it returns the running timer so the
     * caller can cancel it. Loading starts and the timer is started before the loading indicator
     * appears, and HintLoadingTimer.finishLoading is what hides the indicator again.
     */
    fun startHintCountdown(activity: Activity, callBack: AdManager.AdListener, fragment: Fragment?): CountDownTimer? {
        if (canShowAd(activity, "hint", PaintingTaskActivity.hintAdWrapperList, false)) {
            showHintRewardAd(callBack, activity)
            return null
        }
        val hintLoadingTimer = HintLoadingTimer(activity, fragment, callBack, 700L)
        showAdWithFallback(activity, "hint", PaintingTaskActivity.hintAdWrapperList)
        if (isMaxForHint("hint")) {
            AdConfigManager.preloadMax("hint", callBack)
        }
        hintLoadingTimer.start()
        when {
            activity is LoadingController -> activity.showLoading()
            fragment != null && fragment is LoadingController -> fragment.showLoading()
        }
        return hintLoadingTimer
    }

    /**
     * Walks the wrappers in order and returns true at the first one that shows or starts. Types
     * other than 1, 3 and 5 are skipped, and it returns false if nothing succeeds, including for
     * an empty list.
     */
    fun showAdByType(
        activity: Activity,
        adPlace: String,
        adWrappers: List<AdWrapper>,
        outerListener: AdManager.AdListener?
    ): Boolean {
        "showAd $adPlace"
        val application = activity.application as? PaintingApplication
        val callback = ShowAdCallback(outerListener, adPlace)
        for (wrapper in adWrappers) {
            // Ad type ordinals: 1 app open, 3 interstitial, 5 rewarded
            when (wrapper.type.ordinal) {
                3 -> {
                    // The Inter<suffix>_Show event is logged only after showInterstitialAd reports
                    // success.
                    val shown = AdManager.instance.showInterstitialAd(activity, wrapper.adId, callback)
                    if (shown) {
                        val suffix = getPlaceSuffix(adPlace)
                        if (suffix != null) {
                            val bundle = Bundle()
                            bundle.putString("adType", "admob")
                            EventTracker.logEvent("Inter${suffix}_Show", bundle)
                        }
                        return true
                    }
                }

                1 -> {
                    if (application != null) {
                        val manager = application.appOpenManager
                        if (manager != null) {
                            val shown = manager.showAdIfAvailable(wrapper.adId, callback)
                            if (shown) return true
                        }
                    }
                }

                // For a rewarded entry that canShowRewardedAd accepts, this starts a fresh load
                // and returns true before the ad is on screen. RewardedShowCallback receives
                // outerListener directly rather than the ShowAdCallback wrapper, so no click event
                // is logged for it here.
                5 -> {
                    val provider = AdManager.instance
                    if (provider.canShowRewardedAd(wrapper.adId)) {
                        val bundle = Bundle()
                        bundle.putBoolean("test_mode", false)
                        val request = AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobOpenWrapRewardedCustomEventAdapter::class.java, bundle)
                            .build()
                        val adId = wrapper.adId
                        RewardedAd.load(
                            activity,
                            adId,
                            request ?: AdRequest.Builder().build(),
                            RewardedShowCallback(provider, adId, outerListener, activity)
                        )
                        return true
                    }
                }

                else -> {}
            }
        }
        return false
    }

    /**
     * The "max" path always returns true once showMaxAd has been called, whatever happens
     * afterwards; otherwise the result is showAdByType's result.
     */
    fun showAdOrMax(
        activity: Activity,
        adPlace: String,
        adWrappers: List<AdWrapper>,
        outerListener: AdManager.AdListener?
    ): Boolean {
        return if (isMaxMediation(adPlace)) {
            AdConfigManager.showMaxAd(adPlace, true)
            true
        } else {
            showAdByType(activity, adPlace, adWrappers, outerListener)
        }
    }

    /**
     * Returns false when the fragment has no activity. Only interstitial and app open entries are
     * tried, so rewarded and other wrappers in the list are skipped.
     */
    fun showRewardedAdFromFragment(
        fragment: Fragment,
        adPlace: String,
        adWrappers: List<AdWrapper>,
        outerListener: AdManager.AdListener?
    ): Boolean {
        val activity = fragment.activity ?: return false
        val application = activity.application as? PaintingApplication
        val callback = ShowInterstitialCallback(outerListener, adPlace)
        for (wrapper in adWrappers) {
            // Ad type ordinals: 1 app open, 3 interstitial
            when (wrapper.type.ordinal) {
                3 -> {
                    val shown = AdManager.instance.showInterstitialAd(activity, wrapper.adId, callback)
                    if (shown) {
                        val suffix = getPlaceSuffix(adPlace)
                        if (suffix != null) {
                            val bundle = Bundle()
                            bundle.putString("adType", "admob")
                            EventTracker.logEvent("Inter${suffix}_Show", bundle)
                        }
                        return true
                    }
                }

                1 -> {
                    if (application != null) {
                        val manager = application.appOpenManager
                        if (manager != null) {
                            val shown = manager.showAdIfAvailable(wrapper.adId, callback)
                            if (shown) return true
                        }
                    }
                }

                else -> {}
            }
        }
        return false
    }
}
