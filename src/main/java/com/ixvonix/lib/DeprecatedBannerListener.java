/*
 * Deprecated callback through which a mediation banner adapter reports that it failed to receive
 * an ad, along with the error code.
 */
package com.ixvonix.lib;

import androidx.annotation.RecentlyNonNull;

import com.google.ads.mediation.MediationBannerAdapter;

@Deprecated
public interface DeprecatedBannerListener {
    void onFailedToReceiveAd(@RecentlyNonNull MediationBannerAdapter<?, ?> mediationBannerAdapter, @RecentlyNonNull AdErrorCode errorCode);
}
