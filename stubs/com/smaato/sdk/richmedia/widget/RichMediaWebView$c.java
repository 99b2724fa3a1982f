// Stand-in for Smaato's RichMediaWebView$c (com.smaato.sdk.richmedia.widget), under the name the decompiled
// pieces use: the Smaato SDK is not served here. Only the field a, which they read, is kept.
package com.smaato.sdk.richmedia.widget;

public final class RichMediaWebView$c {
    public static int a;
}
