// Stand-in for Smaato's ParseError (com.smaato.sdk.video.vast.parser), a VAST parsing error and the element it
// came from: the Smaato SDK is not served here.
package com.smaato.sdk.video.vast.parser;

public final class ParseError {
    public final String elementName;
    public final Exception exception;

    private ParseError(String elementName, Exception exception) {
        this.elementName = elementName;
        this.exception = exception;
    }

    public static ParseError buildFrom(String elementName, Exception exception) {
        return new ParseError(elementName, exception);
    }
}
