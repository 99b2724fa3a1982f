// Stand-in for Smaato's BrowserModel (com.smaato.sdk.core.browser) and the callback told of its page errors: the
// Smaato SDK is not served here. The fields keep the obfuscated names the decompiled pieces read:
//   a = logger, d = cookie keeper, e = the WebView pages load in (null until one is set), g = the address last
//   loaded (null until loadUrl() was called).
package com.smaato.sdk.core.browser;

import android.webkit.WebView;

import com.smaato.sdk.core.log.Logger;

public final class BrowserModel {
    public Logger a;
    public BrowserCookieSync d;
    public WebView e;
    public String g;

    public interface Callback {
        void onGeneralError(int errorCode, String description, String failingUrl);
    }
}
