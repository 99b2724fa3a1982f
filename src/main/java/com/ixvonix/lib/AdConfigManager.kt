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
            listener?.onAdClosed()
            // The next ad of this placement is loaded once this one is gone, when the show asked
            // for it.
            if (reloadOnClose) {
                reloadOnClose = false
                activityRef?.get()?.let { loadAd(it, name, false, rewarded) }
            }
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            listener?.onAdFailed("max ${ad.adUnitId}, err:$error")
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
     * listener hears the failure.
     */
    @JvmStatic
    @JvmOverloads
    fun loadAd(
        activity: Activity,
        placement: String,
        force: Boolean = false,
        isRewarded: Boolean = isRewardPlacement(placement)
    ) {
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
            val ad = MaxInterstitialAd(unitId(activity, placement, false), activity)
            ad.setListener(p)
            p.interstitialAd = ad
            ad.loadAd()
        }
    }

    /** The placement has an ad loaded that may be shown now. */
    @JvmStatic
    fun isAdReady(placement: String): Boolean = placements[placement]?.isReady == true

    /** The listener that hears the placement's ad events from now on, replacing any earlier one. */
    @JvmStatic
    fun setAdListener(placement: String, listener: AdManager.AdListener?) {
        placement(placement).listener = listener
    }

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
            p.interstitialAd?.showAd()
        }
        return true
    }
}
