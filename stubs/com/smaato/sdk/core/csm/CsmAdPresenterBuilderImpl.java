// Stand-in for Smaato's CsmAdPresenterBuilderImpl (com.smaato.sdk.core.csm), the builder of a mediated ad's
// presenter, with what it builds from: the Smaato SDK is not served here.
package com.smaato.sdk.core.csm;

import com.smaato.sdk.core.ad.AdPresenterBuilder;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.fi.Function;

public class CsmAdPresenterBuilderImpl<Presenter> implements AdPresenterBuilder {
    public final Logger logger;
    public final CsmAdResponseParser responseParser;
    public final Function<CsmAdObject, CsmAdInteractor> interactorFactory;
    public final Iterable<?> networkEvents;

    public CsmAdPresenterBuilderImpl(Logger logger, CsmAdResponseParser responseParser,
            Function<CsmAdObject, CsmAdInteractor> interactorFactory, Iterable<?> networkEvents) {
        this.logger = logger;
        this.responseParser = responseParser;
        this.interactorFactory = interactorFactory;
        this.networkEvents = networkEvents;
    }
}
