/*
 * Reports an ad error for the rewarded-video presenter given at construction to whatever listener
 * it is passed.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.ad.RewardedAdPresenter;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.ad.RewardedVideoAdPresenter;

public final class AdErrorConsumer implements Consumer {
    public final RewardedVideoAdPresenter presenter;

    public AdErrorConsumer(RewardedVideoAdPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * This throws ClassCastException unless the listener is a RewardedAdPresenter.Listener.
     */
    @Override
    public void accept(Object listener) {
        ((RewardedAdPresenter.Listener) listener).onAdError(this.presenter);
    }
}
