/*
 * Consumer that enables or disables each View it receives, using the flag fixed at construction; a
 * value that is not a View fails the cast with ClassCastException.
 */
package com.ixvonix.lib;

import android.view.View;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.util.fi.Consumer;

public final class ViewEnabledConsumer implements Consumer {

    public final boolean enabled;

    @Override
    public final void accept(Object value) {
        final boolean enabled = this.enabled;
        View view = (View) value;
        int i = SmaatoSdkBrowserActivity.a;
        view.setEnabled(enabled);
    }

    public ViewEnabledConsumer(boolean enabled) {
        this.enabled = enabled;
    }
}
