/*
 * Takes a ParseResult for ad parameters and puts its value into the Linear builder. It then hands
 * the result's errors, together with the shared errors list, to ParseUtils.appendAll.
 */
package com.ixvonix.lib;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.AdParameters;
import com.smaato.sdk.video.vast.model.Linear;
import com.smaato.sdk.video.vast.parser.ParseResult;

import java.util.List;

public final class LinearAdParametersConsumer implements NonNullConsumer {
    public final Linear.Builder builder;
    public final List errors;

    @Override
    public final void accept(final Object o) {
        final Linear.Builder builder = this.builder;
        final List errors = this.errors;
        final ParseResult parseResult = (ParseResult)o;
        // The value is cast to AdParameters and set without a null check.
        builder.setAdParameters((AdParameters)parseResult.value);
        ParseUtils.appendAll(errors, errors, parseResult.errors);
    }

    public LinearAdParametersConsumer(final Linear.Builder builder, final List errors) {
        this.builder = builder;
        this.errors = errors;
    }
}
