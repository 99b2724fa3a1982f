/*
 * Stateless singleton consumer that reports a JavaScript prompt dialog to a rich-media web view
 * callback as an ad violation.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.richmedia.widget.RichMediaWebView$c;

public final class JsPromptDismisser implements Consumer {

    public static final JsPromptDismisser INSTANCE = new JsPromptDismisser();

    @Override
    public final void accept(Object value) {
        RichMediaWebView.Callback callback = (RichMediaWebView.Callback) value;
        // The value is read but not used.
        int ignored = RichMediaWebView$c.a;
        // The violation type is the fixed tag "JS_PROMPT_DIALOG", and the second argument is
        // always empty.
        callback.onAdViolation("JS_PROMPT_DIALOG", "");
    }
}
