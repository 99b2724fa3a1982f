/*
 * Consumes a parse error for the AdServingId value and hands it, with the stored tags, to
 * ParseUtils.logParseError; an argument that is not an Exception fails the cast.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.List;

public final class AdServingIdErrorConsumer implements Consumer {
    public final List tags;

    public AdServingIdErrorConsumer(List tags) {
        this.tags = tags;
    }

    @Override
    public final void accept(Object error) {
        ParseUtils.logParseError("Unable to parse AdServingId value", (Exception) error, "AdServingId", tags);
    }
}
