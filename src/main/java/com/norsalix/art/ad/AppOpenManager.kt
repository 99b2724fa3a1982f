/*
 * Loads and shows app open ads for each ad unit id, caching one loaded ad per id together with its
 * load time and treating it as usable for four hours. At construction it registers itself for
 * activity lifecycle callbacks and with the process lifecycle, so it can track the last started or
 * resumed activity as the host for showing. showAdIfAvailable shows a fresh cached ad, or else
 * starts a load. When a shown ad is dismissed or fails to show, its entry is removed and a new
 * load for the same id begins. isShowingAd is set once content appears and cleared on dismissal,
 * which blocks a second show in between.
 */
package com.norsalix.art.ad

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AppOpenAdWrapper
import com.ixvonix.lib.ParseUtils
import com.norsalix.art.PaintingApplication
import java.util.Date

class AppOpenManager(private val application: PaintingApplication) : LifecycleObserver,
    Application.ActivityLifecycleCallbacks {
    /**
     * Set on every start or resume. It is cleared only when that same activity is destroyed. While
     * it is null, showAdIfAvailable returns false.
     */
    private var currentActivity: Activity? = null
    /**
     * Keyed by ad unit id. An entry is added on a successful load and removed on dismissal or on
     * failure to show.
     */
    private val appOpenAdMap = mutableMapOf<String, AppOpenAdWrapper>()

    private lateinit var loadCallback: AppOpenAd.AppOpenAdLoadCallback
    private var isShowingAd = false

    /**
     * The custom getter builds a new request on every read.
     */
    private val adRequest: AdRequest

        get() = AdRequest.Builder().build()

    init {
        application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /** Check if ad exists and can be shown.  */
    fun isAdAvailable(adId: String): Boolean {
        return appOpenAdMap[adId]?.let {
            // An ad loaded 3 hours ago passes. One loaded 5 hours ago fails but stays in the map
            // until a later load overwrites it.
            return wasLoadTimeLessThanNHoursAgo(it.loadTime, 4)
        } ?: false
    }

    /**
     * Utility method to check if ad was loaded more than n hours ago.
     */
    private fun wasLoadTimeLessThanNHoursAgo(loadTime: Long, numHours: Long): Boolean {
        // With numHours 4 the limit is 3,600,000 × 4 = 14,400,000 ms.
        val dateDifference = Date().time - loadTime
        val numMilliSecondsPerHour: Long = 3600000
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    fun fetchAd(adId: String, listener: AdManager.AdListener? = null) {
        // A fresh cached ad skips the network load. A stale entry falls through and is replaced
        // when the new load succeeds.
        if (isAdAvailable(adId)) {
            return
        }

        loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                super.onAdLoaded(ad)
                // The stored time is what isAdAvailable compares against the current time.
                appOpenAdMap[adId] = AppOpenAdWrapper(ad, ParseUtils.currentTime())
                listener?.onAdLoaded(ad)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                // Nothing is cached on failure, so availability stays false and the next
                // showAdIfAvailable call tries another load.
                listener?.onError(loadAdError.message)
            }
        }

        val request = adRequest
        AppOpenAd.load(
            application, adId, request,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback
        )

    }

    fun showAdIfAvailable(adId: String, listener: AdManager.AdListener? = null): Boolean {
        // If the app open ad is already showing, do not show the ad again.

        if (!isShowingAd && isAdAvailable(adId)) {
            val fullScreenContentCallback: FullScreenContentCallback = object :
                FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Remove the ad so isAdAvailable() returns false.
                    appOpenAdMap.remove(adId)
                    isShowingAd = false
                    // The replacement is preloaded with no listener, so the caller's listener only
                    // hears onAdDismissed.
                    fetchAd(adId)
                    listener?.onAdDismissed()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
                    appOpenAdMap.remove(adId)
                    fetchAd(adId)
                    // A null error is reported as an empty message.
                    listener?.onError(adError?.message ?: "")
                }

                override fun onAdShowedFullScreenContent() {
                    isShowingAd = true
                    listener?.onAdShown()
                }
            }

            // The callback is attached before the activity check. With no current activity, the ad
            // stays cached with this callback, and false is returned without a new load.
            appOpenAdMap[adId]!!.ad.fullScreenContentCallback = fullScreenContentCallback
            val activity = currentActivity ?: return false
            appOpenAdMap[adId]!!.ad.show(activity)
            return true
        }
        // This runs when an ad is already showing or no fresh ad exists. fetchAd itself returns
        // early if a fresh ad is cached.
        fetchAd(adId)
        return false
    }

    override fun onActivityDestroyed(activity: Activity) {
        // This clears only when the destroyed activity is the current activity.
        if (currentActivity === activity) {
            currentActivity = null
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // Resume also sets the host, so returning to an already started activity updates it.
        currentActivity = activity
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }
}
