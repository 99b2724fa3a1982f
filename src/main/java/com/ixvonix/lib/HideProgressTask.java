/*
 * Runnable that hides the progress indicator of the rich media content view it was built with.
 */
package com.ixvonix.lib;

import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;

public final class HideProgressTask implements Runnable {
    public final RichMediaAdContentView view;

    @Override
    public final void run() {
        this.view.showProgressIndicator(false);
    }

    public HideProgressTask(RichMediaAdContentView richMediaAdContentView) {
        this.view = richMediaAdContentView;
    }
}
