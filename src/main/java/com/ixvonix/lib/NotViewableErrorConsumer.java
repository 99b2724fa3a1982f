/*
 * Records each Exception it receives in the shared errors list through ParseUtils.addParseError,
 * using a NotViewableImpression parse message and the name "NotViewable".
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.List;

public final class NotViewableErrorConsumer implements Consumer {
    public final List errors;

    @Override
    public final void accept(final Object o) {
        final List errors = this.errors;
        ParseUtils.addParseError("Unable to parse NotViewableImpression value", (Exception)o, "NotViewable", errors);
    }

    public NotViewableErrorConsumer(final List errors) {
        this.errors = errors;
    }
}
