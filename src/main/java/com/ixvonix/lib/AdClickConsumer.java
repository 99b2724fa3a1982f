/*
 * Forwards an ad-click notification from a rewarded video presenter to a listener that the Smaato
 * Consumer API passes in.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.ad.RewardedAdPresenter;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.ad.RewardedVideoAdPresenter;

public final class AdClickConsumer implements Consumer {

    public final RewardedVideoAdPresenter owner;

    @Override
    public final void accept(Object value) {
        // The value must be a RewardedAdPresenter.Listener, or the cast throws ClassCastException.
        AdPresenter.Listener listener = (RewardedAdPresenter.Listener) value;
        listener.onAdClicked(owner);
    }

    public AdClickConsumer(RewardedVideoAdPresenter owner) {
        this.owner = owner;
    }
}
