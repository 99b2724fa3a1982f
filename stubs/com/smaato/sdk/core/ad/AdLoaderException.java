// Stand-in for Smaato's AdLoaderException (com.smaato.sdk.core.ad), a failed load and its error: the Smaato SDK
// is not served here.
package com.smaato.sdk.core.ad;

public final class AdLoaderException extends Exception {
    public final AdLoader.Error error;

    public AdLoaderException(AdLoader.Error error, Exception cause) {
        super(String.valueOf(error), cause);
        this.error = error;
    }
}
