// Stand-in for Smaato's RichMediaWebView (com.smaato.sdk.richmedia.widget) and the callback it reports to: the
// Smaato SDK is not served here. The field a is the one the decompiled pieces read.
package com.smaato.sdk.richmedia.widget;

public final class RichMediaWebView {
    public static int a;

    public interface Callback {
        void onUrlClicked(String url);

        void onAdViolation(String violationType, String message);
    }
}
