package com.ixvonix.lib

import android.app.Activity
import android.text.TextUtils
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import java.lang.ref.WeakReference

/**
 * The MAX side of the ads, by placement ("unlock", "continue", "hint", "finish", ...). Each placement
 * has one MAX ad, rewarded or interstitial, whose unit is "max_ad_id_rv_<placement>" or
 * "max_ad_id_inter_<placement>", and one listener that hears that ad's events. Interstitials need
 * the ads switch (AdEnabledFlags.enabled); rewarded ads, which the user asks for, do not.
 */
object AdConfigManager {

    /** Placements whose MAX ad is rewarded; the same set reads the reward mediation source. */
    private val REWARD_PLACEMENTS = setOf(
        "hint", "playing_time", "unlock", "remove_watermark", "achievement", "daily_quest", "coin_bonus"
    )

    private class Placement(val name: String) : MaxRewardedAdListener {
        var rewarded = false
        var rewardedAd: MaxRewardedAd? = null
        var interstitialAd: MaxInterstitialAd? = null
        var listener: AdManager.AdListener? = null
        var loading = false
        var reloadOnClose = false
        var activityRef: WeakReference<Activity>? = null
        // An interstitial is on screen: a load meanwhile leaves it to end with its own callbacks.
        var showing = false

        val isReady: Boolean
            get() = if (rewarded) {
                rewardedAd?.isReady == true
            } else {
                AdEnabledFlags.enabled && interstitialAd?.isReady == true
            }

        override fun onAdLoaded(ad: MaxAd) {
            loading = false
            listener?.onAdLoaded(ad)
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            loading = false
            listener?.onAdFailed("max $adUnitId, err:$error")
        }

        override fun onAdDisplayed(ad: MaxAd) {
            listener?.onAdShown()
        }

        override fun onAdClicked(ad: MaxAd) {
            listener?.onAdClicked()
        }

        override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
            listener?.onRewarded(reward.amount, reward.label)
        }

        override fun onAdHidden(ad: MaxAd) {
            showing = false
            listener?.onAdClosed()
            reloadIfAsked()
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            showing = false
            listener?.onAdFailed("max ${ad.adUnitId}, err:$error")
            reloadIfAsked()
        }

        /** The next ad of this placement is loaded once this one is gone, when the show asked for it. */
        private fun reloadIfAsked() {
            if (reloadOnClose) {
                reloadOnClose = false
                activityRef?.get()?.let { loadAd(it, name, false, rewarded) }
            }
        }
    }

    private val placements = HashMap<String, Placement>()

    private fun placement(name: String): Placement = placements.getOrPut(name) { Placement(name) }

    /** Whether the placement's MAX ad is rewarded. */
    @JvmStatic
    fun isRewardPlacement(placement: String): Boolean = placement in REWARD_PLACEMENTS

    /** The MAX unit of the placement; a unit the app has no id for goes by its name. */
    private fun unitId(activity: Activity, placement: String, rewarded: Boolean): String {
        val name = if (rewarded) "max_ad_id_rv_$placement" else "max_ad_id_inter_$placement"
        val id = CommonUtils.getValue(activity, name)
        return if (TextUtils.isEmpty(id)) name else id!!
    }

    /**
     * Starts loading the placement's ad. Unless force is set, a placement whose ad is loaded or
     * loading is left as it is. With ads off, an interstitial placement loads nothing and its
     * listener hears the failure. A load for a show (isForShow) is forced: the ad is wanted now.
     */
    @JvmStatic
    @JvmOverloads
    fun loadAd(
        activity: Activity,
        placement: String,
        force: Boolean = false,
        isRewarded: Boolean = isRewardPlacement(placement),
        isForShow: Boolean = false
    ) {
        @Suppress("NAME_SHADOWING")
        val force = force || isForShow
        val p = placement(placement)
        p.activityRef = WeakReference(activity)
        if (!isRewarded && !AdEnabledFlags.enabled) {
            p.listener?.onAdFailed("Ad Not Enabled")
            return
        }
        if (p.rewarded != isRewarded) {
            p.rewarded = isRewarded
            p.loading = false
        }
        if (!force && (p.loading || p.isReady)) {
            return
        }
        p.loading = true
        if (isRewarded) {
            val ad = MaxRewardedAd.getInstance(unitId(activity, placement, true), activity)
            ad.setListener(p)
            p.rewardedAd = ad
            ad.loadAd()
        } else {
            if (!p.showing) {
                p.interstitialAd?.destroy()
            }
            val ad = MaxInterstitialAd(unitId(activity, placement, false), activity)
            ad.setListener(p)
            p.interstitialAd = ad
            ad.loadAd()
        }
    }

    /** The placement has an ad loaded that may be shown now. */
    @JvmStatic
    fun isAdReady(placement: String): Boolean = placements[placement]?.isReady == true

    @JvmStatic
    fun isAdLoaded(placement: String): Boolean = isAdReady(placement)

    @JvmStatic
    fun isLoaded(placement: String): Boolean = isAdReady(placement)

    @JvmStatic
    fun isReady(placement: String): Boolean = isAdReady(placement)

    @JvmStatic
    fun isAvailable(placement: String): Boolean = isAdReady(placement)

    @JvmStatic
    fun isAdAvailable(placement: String): Boolean = isAdReady(placement)

    @JvmStatic
    fun isPlacementReady(placement: String): Boolean = isAdReady(placement)

    @JvmStatic
    fun isRewardReady(placement: String): Boolean = isAdReady(placement)

    @JvmStatic
    fun isMaxAdReady(placement: String): Boolean = isAdReady(placement)

    @JvmStatic
    fun isMaxReady(placement: String): Boolean = isAdReady(placement)

    /** The placement's ad may be shown now (its callers show it when this holds). */
    @JvmStatic
    fun isAdEnabled(placement: String): Boolean = isAdReady(placement)

    /** Starts loading the placement's ad, rewarded or not as isRewardAd says. */
    @JvmStatic
    @JvmOverloads
    fun preload(activity: Activity, placement: String, isRewardAd: Boolean = isRewardPlacement(placement)) =
        loadAd(activity, placement, false, isRewardAd)

    /** Starts the placement's MAX ad loading, rewarded or not as isRewarded says. */
    @JvmStatic
    @JvmOverloads
    fun initMaxMediationAd(activity: Activity, placement: String, isRewarded: Boolean = isRewardPlacement(placement)) =
        loadAd(activity, placement, false, isRewarded)

    /**
     * loadAd in the form with defaults that Java callers use: a set mask bit 4 leaves force at
     * false and a set bit 8 leaves isRewarded as the placement has it.
     */
    @JvmStatic
    fun loadRewardAd(
        manager: AdConfigManager,
        activity: Activity,
        placement: String,
        force: Boolean,
        isRewarded: Boolean,
        mask: Int,
        marker: Any?
    ) = manager.loadAd(
        activity,
        placement,
        if (mask and 4 != 0) false else force,
        if (mask and 8 != 0) isRewardPlacement(placement) else isRewarded
    )

    /** The listener that hears the placement's ad events from now on, replacing any earlier one. */
    @JvmStatic
    fun setAdListener(placement: String, listener: AdManager.AdListener?) {
        placement(placement).listener = listener
    }

    /**
     * setAdListener as the hints store calls it, with a flag (false there) whose meaning the
     * calls do not show; nothing reads it.
     */
    @JvmStatic
    fun setAdListener(placement: String, listener: AdManager.AdListener?, flag: Boolean) =
        setAdListener(placement, listener)

    @JvmStatic
    fun setListener(placement: String, listener: AdManager.AdListener?) = setAdListener(placement, listener)

    @JvmStatic
    fun setCallback(placement: String, listener: AdManager.AdListener?) = setAdListener(placement, listener)

    @JvmStatic
    fun setAdCallback(placement: String, listener: AdManager.AdListener?) = setAdListener(placement, listener)

    @JvmStatic
    fun addListener(placement: String, listener: AdManager.AdListener?) = setAdListener(placement, listener)

    @JvmStatic
    fun addAdListener(placement: String, listener: AdManager.AdListener?) = setAdListener(placement, listener)

    @JvmStatic
    fun registerListener(placement: String, listener: AdManager.AdListener?) = setAdListener(placement, listener)

    /** Readies the placement's MAX ad for a show by setting the listener that will hear it. */
    @JvmStatic
    fun preloadMax(placement: String, listener: AdManager.AdListener?) = setAdListener(placement, listener)

    /**
     * Shows the placement's loaded ad; a listener given here replaces the placement's listener.
     * With reload set, the next ad is loaded once this one closes. Returns false when no ad is
     * ready.
     */
    @JvmStatic
    @JvmOverloads
    fun showAd(placement: String, reload: Boolean = false, listener: AdManager.AdListener? = null): Boolean {
        val p = placement(placement)
        if (listener != null) {
            p.listener = listener
        }
        if (!p.isReady) {
            return false
        }
        p.reloadOnClose = reload
        if (p.rewarded) {
            p.rewardedAd?.showAd()
        } else {
            p.showing = true
            p.interstitialAd?.showAd()
        }
        return true
    }

    @JvmStatic
    @JvmOverloads
    fun show(placement: String, reload: Boolean = false, listener: AdManager.AdListener? = null): Boolean =
        showAd(placement, reload, listener)

    @JvmStatic
    @JvmOverloads
    fun showRewardAd(placement: String, reload: Boolean = false, listener: AdManager.AdListener? = null): Boolean =
        showAd(placement, reload, listener)

    /**
     * showRewardAd in the form with defaults that Java callers use: a set mask bit 2 leaves reload
     * at false and a set bit 4 leaves the listener out.
     */
    @JvmStatic
    fun showRewardAd(
        manager: AdConfigManager,
        placement: String,
        reload: Boolean,
        listener: AdManager.AdListener?,
        mask: Int,
        marker: Any?
    ): Boolean = manager.showAd(
        placement,
        if (mask and 2 != 0) false else reload,
        if (mask and 4 != 0) null else listener
    )

    @JvmStatic
    fun requestAd(placement: String, reload: Boolean, listener: AdManager.AdListener?): Boolean =
        showAd(placement, reload, listener)

    @JvmStatic
    fun showMaxAd(placement: String, reload: Boolean): Boolean = showAd(placement, reload)
}
