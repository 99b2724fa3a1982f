/*
 * Captures the error code, description and failing URL once and replays them to each
 * BrowserModel.Callback passed to accept, so one reusable object can deliver the same error to any
 * number of callbacks.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.util.fi.Consumer;

public final class GeneralErrorConsumer implements Consumer {
    public final int errorCode;
    public final String description;
    public final String failingUrl;

    public GeneralErrorConsumer(int errorCode, String description, String failingUrl) {
        this.errorCode = errorCode;
        this.description = description;
        this.failingUrl = failingUrl;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        ((BrowserModel.Callback) obj).onGeneralError(this.errorCode, this.description, this.failingUrl);
    }
}
