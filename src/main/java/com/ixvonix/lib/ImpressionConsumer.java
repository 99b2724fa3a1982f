/*
 * Reports an impression for one banner presenter to each listener it is applied to.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.ad.BannerAdPresenter;
import com.smaato.sdk.core.util.fi.Consumer;

import java.util.Objects;

public final class ImpressionConsumer implements Consumer {
    public final BannerPresenter impressionTarget;

    public ImpressionConsumer(BannerPresenter bannerPresenter) {
        this.impressionTarget = bannerPresenter;
    }

    @Override
    public final void accept(Object object) {
        // Non-banner listeners fail the cast; a null presenter fails fast before any listener is
        // called.
        AdPresenter.Listener listener = (BannerAdPresenter.Listener) object;
        Objects.requireNonNull(impressionTarget);
        listener.onAdImpressed(impressionTarget);
    }
}
