/*
 * Creates the display handlers for one ad partner. Each create method casts the incoming
 * ContentInfo to PartnerAdInfo and wraps a view built from its ad slot in a banner, rewarded or
 * skip-alert handler. The context and ad loader are fixed at construction, while the skip-alert
 * text is built from string resources on first use and then cached.
 */
package com.ixvonix.lib;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.log.POBLog;
import com.coloring.book.paint.by.number.christmas.R;

import java.util.List;

public class OpenWrapPartnerInstantiator implements PartnerInstantiator {

    @NonNull
    public final Context context;

    @NonNull
    public final AdLoader<PartnerAdInfo>  adLoader;

    /**
     * Stays null until the first skip-alert request fills it with default texts. A value set
     * before that request is used as is.
     */
    @Nullable
    public SkipAlertConfig skipAlert;

    public OpenWrapPartnerInstantiator(@NonNull Context context,
                                       @NonNull AdLoader<PartnerAdInfo> adLoader) {
        this.adLoader = adLoader;
        this.context = context;
    }

    @Nullable
    @Override
    public AdUnit buildAdUnit(@NonNull AdUnitRequest adUnitRequest, @NonNull List list) {
        return null;
    }

    @Nullable
    @Override
    public AdLoader<PartnerAdInfo> getAdLoader() {
        return adLoader;
    }

    @Nullable
    @Override
    public BannerHandler createBannerHandler(@Nullable ContentInfo adInfo) {
        // adInfo must be a PartnerAdInfo. Null gets past the cast and then throws
        // NullPointerException at getAdSlot().
        PartnerAdInfo openWrapContentInfo = (PartnerAdInfo) adInfo;
        return new BannerHandlerImpl(new BannerAdView(context, openWrapContentInfo.getAdSlot()));
    }

    @Override
    @Nullable
    public RewardedHandler createRewardedHandler(@Nullable ContentInfo adInfo) {
        PartnerAdInfo openWrapPartnerAdInfo = (PartnerAdInfo) adInfo;
        // The handler gets the application context, while the ad view is built with the stored
        // context.
        return new RewardedHandlerImpl(this.context.getApplicationContext(),
                new RewardedAdView(this.context, openWrapPartnerAdInfo.getAdSlot()));
    }

    @Nullable
    @Override
    public SkipAlertHandler createSkipAlertRenderer(@Nullable ContentInfo adInfo) {
        PartnerAdInfo openWrapContentInfo = (PartnerAdInfo) adInfo;
        // Only the first call builds the default config and logs the notice, and later calls reuse
        // the cached value.
        if (skipAlert == null) {
            POBLog.info("POBOWPartnerInstantiator", "Invalid value for skip alert. SDK will use default skip alert.");
            skipAlert =  new SkipAlertConfig(context.getString(R.string.openwrap_skip_dialog_title),
                    context.getString(R.string.openwrap_skip_dialog_message),
                    context.getString(R.string.openwrap_skip_dialog_resume_btn),
                    context.getString(R.string.openwrap_skip_dialog_close_btn));
        }
        return new SkipAlertRenderer(context,  openWrapContentInfo.getAdSlot(), skipAlert);
    }
}
