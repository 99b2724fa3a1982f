/*
 * Sets up the shared CSM presenter builder to produce interstitial presenters, supplying it with
 * the interstitial network events.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.csm.CsmAdInteractor;
import com.smaato.sdk.core.csm.CsmAdObject;
import com.smaato.sdk.core.csm.CsmAdPresenterBuilderImpl;
import com.smaato.sdk.core.csm.CsmAdResponseParser;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.fi.Function;
import com.smaato.sdk.interstitial.csm.InterstitialCsmAdPresenter;
import com.smaato.sdk.interstitial.csm.SMAInterstitialNetworkEvent;

public final class InterstitialCsmPresenterBuilder
        extends CsmAdPresenterBuilderImpl<InterstitialCsmAdPresenter> {

    public InterstitialCsmPresenterBuilder(@NonNull Function<CsmAdObject, CsmAdInteractor> csmAdInteractorFactory,
                                           @NonNull Iterable<SMAInterstitialNetworkEvent> smaInterstitialNetworkEvent,
                                           @NonNull CsmAdResponseParser csmAdResponseParser,
                                           @NonNull Logger logger) {
        // The superclass takes its arguments in a different order: logger, parser, interactor
        // factory, then the events. The iterable of network events is first wrapped, together with
        // the logger, in IterableNetworkEvents rather than being passed as a raw Iterable.
        super(logger, csmAdResponseParser, csmAdInteractorFactory, new IterableNetworkEvents(smaInterstitialNetworkEvent, logger));
    }
}
