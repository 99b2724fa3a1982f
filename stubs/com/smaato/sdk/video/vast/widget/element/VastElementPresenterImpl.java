// Stand-in for Smaato's VastElementPresenterImpl (com.smaato.sdk.video.vast.widget.element), which shows a VAST
// element: the Smaato SDK is not served here. It keeps the last error it was told of.
package com.smaato.sdk.video.vast.widget.element;

public class VastElementPresenterImpl {
    public VastElementException lastError;

    public void onError(VastElementException exception) {
        this.lastError = exception;
    }
}
