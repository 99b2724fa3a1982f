/*
 * Takes a ParseResult for a static resource and adds its value to the resources list. It then
 * hands the result's errors, together with the shared errors list, to ParseUtils.appendAll.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.StaticResource;
import com.smaato.sdk.video.vast.parser.ParseResult;

import java.util.List;

public final class StaticResourceConsumer implements NonNullConsumer {
    public final List resources;
    public final List errors;

    @Override
    public final void accept(final Object o) {
        final List resources = this.resources;
        final List errors = this.errors;
        final ParseResult parseResult = (ParseResult)o;
        // A null parse value adds nothing, so this code never puts null into resources.
        Objects.onNotNull((StaticResource)parseResult.value, resources::add);
        ParseUtils.appendAll(errors, errors, parseResult.errors);
    }

    public StaticResourceConsumer(final List resources, final List errors) {
        this.resources = resources;
        this.errors = errors;
    }
}
