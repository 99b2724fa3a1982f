/*
 * Sets the string captured at construction as the text of each TextView it receives, replacing
 * whatever text the view showed.
 */
package com.ixvonix.lib;

import android.widget.TextView;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.util.fi.Consumer;

public final class SetTextConsumer implements Consumer {
    public final String text;

    public SetTextConsumer(String str) {
        this.text = str;
    }

    public final void accept(Object obj) {
        String str = this.text;
        TextView textView = (TextView) obj;
        int i = SmaatoSdkBrowserActivity.a;
        textView.setText(str);
    }
}
