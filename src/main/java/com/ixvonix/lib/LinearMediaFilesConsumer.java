/*
 * Consumer for the parse result of a linear creative's media files. It sets the parsed list as the
 * Linear builder's media files and adds that parse's errors to the shared error list the caller
 * passed in.
 */
package com.ixvonix.lib;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Linear;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.parser.ParseResult;

import java.util.List;

public final class LinearMediaFilesConsumer implements NonNullConsumer {

    public final Linear.Builder builder;
    public final List<ParseError> errors;

    public LinearMediaFilesConsumer(Linear.Builder builder, List<ParseError> errors) {
        this.builder = builder;
        this.errors = errors;
    }

    @Override
    public final void accept(Object o) {
        ParseResult linearMediaFilesParseResult = (ParseResult) o;
        // The value is cast to a raw List; a value of any other type fails here.
        builder.setMediaFiles((List) linearMediaFilesParseResult.value);
        ParseUtils.addAll(errors, errors, linearMediaFilesParseResult.errors);
    }
}
