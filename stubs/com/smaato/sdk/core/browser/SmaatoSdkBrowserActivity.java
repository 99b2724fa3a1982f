// Stand-in for Smaato's SmaatoSdkBrowserActivity (com.smaato.sdk.core.browser), the SDK's in-app browser: the
// Smaato SDK is not served here. Only the field a, which the decompiled pieces read, is kept.
package com.smaato.sdk.core.browser;

import android.app.Activity;

public class SmaatoSdkBrowserActivity extends Activity {
    public static int a;
}
