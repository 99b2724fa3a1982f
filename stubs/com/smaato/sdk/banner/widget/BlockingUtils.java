// Stand-in for Smaato's BlockingUtils (com.smaato.sdk.banner.widget), which runs the banner's work on the main
// scheduler: the Smaato SDK is not served here.
package com.smaato.sdk.banner.widget;

import java.util.concurrent.Executor;

public final class BlockingUtils {
    public final Executor mainScheduler;

    public BlockingUtils(Executor mainScheduler) {
        this.mainScheduler = mainScheduler;
    }
}
