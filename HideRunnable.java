package com.ixvonix.lib;

import com.norsalix.art.view.KeepPaintingView;

/**
 * Posted when the keep-painting view has slid in; it slides the view out again.
 */
public final class HideRunnable implements Runnable {

    public final KeepPaintingView view;

    public HideRunnable(KeepPaintingView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.hide();
    }
}
