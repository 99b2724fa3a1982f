/*
 * Runnable that, when run, wraps the stored PaintingApplication in a new ApplicationLaunchBlock
 * and launches it through KotlinHelpers. The scope it runs in is built around a freshly created
 * job, so that work is not part of any scope the caller owns.
 */
package com.ixvonix.lib;

import com.norsalix.art.PaintingApplication;

public final class ApplicationLaunchRunnable implements Runnable {

    public final PaintingApplication app;

    public ApplicationLaunchRunnable(PaintingApplication app) {
        this.app = app;
    }

    @Override
    public final void run() {
        PaintingApplication paintingApplication = this.app;
        // starts the application's background work in a new scope
        KotlinHelpers.launch(KotlinHelpers.coroutineScope(KotlinHelpers.job(null, 1, null)), null, null,
                new ApplicationLaunchBlock(paintingApplication, null), 3, null);
    }
}
