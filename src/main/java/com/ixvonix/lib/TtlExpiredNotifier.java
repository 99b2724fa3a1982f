/*
 * Consumer that tells a banner event listener that the banner's ad time-to-live has expired.
 */
package com.ixvonix.lib;

import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.util.fi.Consumer;

import java.util.Objects;

public final class TtlExpiredNotifier implements Consumer {
    public final BannerView banner;

    public TtlExpiredNotifier(BannerView bannerView) {
        this.banner = bannerView;
    }

    @Override
    public final void accept(Object obj) {
        BannerView bannerView = this.banner;
        // The banner is checked before the cast, so a null banner throws NullPointerException and
        // the listener is never called.
        Objects.requireNonNull(bannerView);
        ((BannerView.EventListener) obj).onAdTTLExpired(bannerView);
    }
}
