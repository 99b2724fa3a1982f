// Stands in for a renamed RxAndroid facade (also reached as i25): every name is
// AndroidSchedulers.mainThread().
package com.ixvonix.lib;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class MainThreadScheduler {
    private MainThreadScheduler() {
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler get() {
        return mainThread();
    }

    public static Scheduler getMainThread() {
        return mainThread();
    }

    public static Scheduler main() {
        return mainThread();
    }
}
