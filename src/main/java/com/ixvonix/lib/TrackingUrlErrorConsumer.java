/*
 * Records each Exception it receives in the shared errors list through ParseUtils.addParseError,
 * using a URL parse message and the name "url"; an argument of any other type fails the cast.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.parser.TrackingParser;

import java.util.List;

public final class TrackingUrlErrorConsumer implements Consumer {
    public final List errors;

    @Override
    public final void accept(final Object o) {
        final List errors = this.errors;
        final Exception exception = (Exception)o;
        final int ignored = TrackingParser.a;
        ParseUtils.addParseError("Unable to parse URL value", exception, "url", errors);
    }

    public TrackingUrlErrorConsumer(final List errors) {
        this.errors = errors;
    }
}
