package com.ixvonix.lib;

import com.norsalix.art.view.KeepPaintingView;

/**
 * When run, slides the keep-painting preview out again.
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
