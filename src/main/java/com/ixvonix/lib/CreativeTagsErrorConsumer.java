/*
 * Consumes a parse error for a Creative's tags and hands it, with the stored tags, to
 * ParseUtils.logParseError; a non-Exception argument fails the cast.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.List;

public final class CreativeTagsErrorConsumer implements Consumer {
    public final List tags;

    public CreativeTagsErrorConsumer(List tags) {
        this.tags = tags;
    }

    @Override
    public final void accept(Object error) {
        ParseUtils.logParseError("Unable to parse tags in Creative", (Exception) error, "Creative", tags);
    }
}
