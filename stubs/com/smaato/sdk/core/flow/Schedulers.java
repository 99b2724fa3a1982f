// Stand-in for Smaato's Schedulers (com.smaato.sdk.core.flow): the Smaato SDK is not served here.
package com.smaato.sdk.core.flow;

import java.util.concurrent.Executor;

public interface Schedulers {
    /** Runs work on the main thread. */
    Executor main();
}
