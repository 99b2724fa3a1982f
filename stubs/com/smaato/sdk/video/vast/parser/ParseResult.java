// Stand-in for Smaato's ParseResult (com.smaato.sdk.video.vast.parser), a parsed value with the errors met on
// the way: the Smaato SDK is not served here.
package com.smaato.sdk.video.vast.parser;

import java.util.List;

public final class ParseResult<T> {
    public final T value;
    public final List<ParseError> errors;

    public ParseResult(T value, List<ParseError> errors) {
        this.value = value;
        this.errors = errors;
    }
}
