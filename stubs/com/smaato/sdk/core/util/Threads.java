// Stand-in for Smaato's Threads (com.smaato.sdk.core.util): the Smaato SDK is not served here. Background work
// runs on a thread of its own.
package com.smaato.sdk.core.util;

public final class Threads {
    private Threads() {
    }

    public static void runOnBackgroundThread(Runnable task) {
        new Thread(task, "SmaatoBackground").start();
    }
}
