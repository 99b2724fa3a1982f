// Stand-in for the Smaato SDK's cookie keeper of its in-app browser (com.smaato.sdk.core.browser; the SDK is
// not served here): it writes the WebView cookies to storage on demand; it runs no sync of its own to stop.
package com.smaato.sdk.core.browser;

import android.webkit.CookieManager;

public final class BrowserCookieSync {
    /** The stand-in runs no periodic sync, so there is nothing to stop. */
    public void stopSync() {
    }

    public void forceCookieSync() {
        CookieManager.getInstance().flush();
    }
}
