/*
 * Records each Exception it receives in the shared errors list through ParseUtils.addParseError,
 * using a URL parse message and the name "Icon".
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.List;

public final class IconUrlErrorConsumer implements Consumer {
    public final List errors;

    @Override
    public final void accept(final Object o) {
        final List errors = this.errors;
        ParseUtils.addParseError("Unable to parse URL value", (Exception)o, "Icon", errors);
    }

    public IconUrlErrorConsumer(final List errors) {
        this.errors = errors;
    }
}
