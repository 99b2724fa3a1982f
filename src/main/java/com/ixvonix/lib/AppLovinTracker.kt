package com.ixvonix.lib

import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.applovin.mediation.MaxAdRevenueListener
import com.google.android.gms.ads.OnPaidEventListener
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Revenue of the AdMob ads: each paid event is reported as AppLovinRevenueTracker reports MAX
 * revenue, to Adjust and as a Firebase ad_impression.
 */
object AppLovinTracker {

    @JvmField
    val paidEventListener: Lazy<OnPaidEventListener> = lazy {
        OnPaidEventListener { adValue ->
            // AdMob gives the value in micros of its currency.
            val revenue = adValue.valueMicros / 1_000_000.0
            val adRevenue = AdjustAdRevenue("admob_sdk")
            adRevenue.setRevenue(revenue, adValue.currencyCode)
            Adjust.trackAdRevenue(adRevenue)
            val context = AppContextHolder.contextRef?.get() ?: ActivityContextProvider.getContext()
            if (context != null) {
                val bundle = Bundle()
                bundle.putString("ad_platform", "admob")
                bundle.putDouble("value", revenue)
                bundle.putString("currency", adValue.currencyCode)
                FirebaseAnalytics.getInstance(context).logEvent("ad_impression", bundle)
            }
        }
    }

    /** Hears the revenue of each MAX ad shown: AppLovinRevenueTracker. */
    @JvmStatic
    fun getRevenueListener(): MaxAdRevenueListener = AppLovinRevenueTracker.INSTANCE
}
