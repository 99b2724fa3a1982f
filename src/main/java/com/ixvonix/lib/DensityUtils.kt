package com.ixvonix.lib

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Handler
import android.os.Looper

/**
 * Converts dp to pixels with the screen density, and tells tablets from phones.
 */
object DensityUtils {
    /** Shows the placement's ad, as AdConfigManager.showAd. */
    @JvmStatic
    fun showAd(manager: AdConfigManager, placement: String, reload: Boolean, listener: AdManager.AdListener?): Boolean =
        manager.showAd(placement, reload, listener)

    /** Starts loading the placement's ad, as AdConfigManager.loadAd. */
    @JvmStatic
    fun loadAd(manager: AdConfigManager, activity: Activity, placement: String, force: Boolean, isRewarded: Boolean) =
        manager.loadAd(activity, placement, force, isRewarded)

    /** AdConfigManager.loadRewardAd, the loadAd form with defaults that Java callers use. */
    @JvmStatic
    @JvmName("loadRewardedAd\$default")
    fun loadRewardedAdDefault(
        manager: AdConfigManager,
        activity: Activity,
        placement: String,
        force: Boolean,
        isRewarded: Boolean,
        mask: Int,
        marker: Any?
    ) = AdConfigManager.loadRewardAd(manager, activity, placement, force, isRewarded, mask, marker)

    @JvmStatic
    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    /**
     * Rounded to the nearest pixel.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = Math.round(dp * context.resources.displayMetrics.density)

    /**
     * A screen of the large size class or above counts as a tablet.
     */
    @JvmStatic
    fun isTablet(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE

    /** Posts [task] to the main thread. */
    @JvmStatic
    fun runOnMainThread(task: Runnable) {
        Handler(Looper.getMainLooper()).post(task)
    }

    /**
     * Whether a and b are both null or equal (Guava's Objects.equal, as the renamed Guava pieces call it).
     */
    @JvmStatic
    fun objectsEqual(a: Any?, b: Any?): Boolean = a == b

    /**
     * Returns value, or throws IllegalArgumentException naming it when it is negative.
     */
    @JvmStatic
    fun checkNonnegative(value: Int, name: String): Int {
        require(value >= 0) { "$name cannot be negative but was: $value" }
        return value
    }

    @JvmStatic
    fun checkNonNegative(value: Int, name: String): Int = checkNonnegative(value, name)

    /**
     * The numbers' int values, in the collection's order (Guava's Ints.toArray).
     */
    @JvmStatic
    fun TtoIntArray(collection: Collection<Number>): IntArray = collection.map { it.toInt() }.toIntArray()

    /**
     * The preferences the Smaato pieces read, used as they are (as PrefsExtensions.wrap gives them).
     */
    @JvmStatic
    fun wrapPreferences(preferences: SharedPreferences): SharedPreferences = PrefsExtensions.wrap(preferences)
}
