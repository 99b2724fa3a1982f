/*
 * A Runnable bound to one RichMediaAdContentView that hides that view's progress indicator when
 * run, so the action can be passed wherever a Runnable is accepted.
 */
package com.ixvonix.lib;

import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;

public final class HideProgressRunnable implements Runnable {
    public final RichMediaAdContentView adContentView;

    public HideProgressRunnable(final RichMediaAdContentView adContentView) {
        super();
        this.adContentView = adContentView;
    }

    @Override
    public final void run() {
        adContentView.showProgressIndicator(false);
    }
}
