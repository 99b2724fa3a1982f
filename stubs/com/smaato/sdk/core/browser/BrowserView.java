// Stand-in for the Smaato SDK's in-app browser view (com.smaato.sdk.core.browser; the SDK is not served here):
// the screen that shows the address of the page it shows.
package com.smaato.sdk.core.browser;

public interface BrowserView {
    void showUrl(String url);
}
