/*
 * Reports each paid AppLovin MAX ad to two analytics services, both in USD. The first is an Adjust
 * ad-revenue record with the network, ad unit and placement. The second is a Firebase Analytics
 * "ad_impression" event with the ad unit, format, source network and value. The Firebase instance
 * is created lazily and shared through AnalyticsHolder, so later callbacks reuse it.
 */
package com.ixvonix.lib;

import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class AppLovinRevenueTracker implements MaxAdRevenueListener {

  /**
   * One shared listener; it keeps no state of its own.
   */
  public static final AppLovinRevenueTracker INSTANCE = new AppLovinRevenueTracker();

  @Override
  public final void onAdRevenuePaid(MaxAd maxAd) {
    Intrinsics.d(maxAd, "it");
    String message = "reportMaxAdRevenue " + maxAd + " revenue " + maxAd.getRevenue();
    AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
    // The amount from getRevenue is sent as USD here and again in the Firebase bundle below.
    adRevenue.setRevenue(maxAd.getRevenue(), "USD");
    adRevenue.setAdRevenueNetwork(maxAd.getNetworkName());
    adRevenue.setAdRevenueUnit(maxAd.getAdUnitId());
    adRevenue.setAdRevenuePlacement(maxAd.getPlacement());
    Adjust.trackAdRevenue(adRevenue);
    // lazily create the shared analytics instance
    if (AnalyticsHolder.analytics == null) {
      // The second null check inside the lock stops two threads that both saw null from each
      // creating and storing an instance.
      synchronized (AnalyticsHolder.lock) {
        if (AnalyticsHolder.analytics == null) {
          FirebaseAppWrapper app = FirebaseAppWrapper.getInstance();
          app.checkNotDeleted();
          AnalyticsHolder.analytics = FirebaseAnalytics.getInstance(app.applicationContext);
        }
      }
    }
    FirebaseAnalytics analytics = AnalyticsHolder.analytics;
    Bundle bundle = new Bundle();
    bundle.putString("ad_platform", "appLovin");
    String adUnitId = maxAd.getAdUnitId();
    bundle.putString("ad_unit_name", adUnitId);
    String displayName = maxAd.getFormat().getDisplayName();
    bundle.putString("ad_format", displayName);
    String networkName = maxAd.getNetworkName();
    bundle.putString("ad_source", networkName);
    double revenue = maxAd.getRevenue();
    // "value" and "currency" together carry the revenue amount and its unit for the impression
    // event.
    bundle.putDouble("value", revenue);
    bundle.putString("currency", "USD");
    analytics.logEvent("ad_impression", bundle);
  }
}
