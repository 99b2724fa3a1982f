// Stand-in for Smaato's BrowserModel (com.smaato.sdk.core.browser) and the callback told of its page errors: the
// Smaato SDK is not served here.
package com.smaato.sdk.core.browser;

public final class BrowserModel {
    public interface Callback {
        void onGeneralError(int errorCode, String description, String failingUrl);
    }
}
