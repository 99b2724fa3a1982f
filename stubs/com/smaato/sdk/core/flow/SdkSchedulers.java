// Stand-in for Smaato's SdkSchedulers (com.smaato.sdk.core.flow): the Smaato SDK is not served here. Its main
// scheduler posts to the main looper.
package com.smaato.sdk.core.flow;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;

public final class SdkSchedulers implements Schedulers {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public Executor main() {
        return handler::post;
    }
}
