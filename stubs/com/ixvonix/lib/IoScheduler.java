// Stands in for a renamed holder of RxJava's schedulers (also reached as g55 and RxSchedulers): every
// name but computation is Schedulers.io().
package com.ixvonix.lib;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class IoScheduler {
    public static final Scheduler INSTANCE = Schedulers.io();
    public static final Scheduler IO = INSTANCE;
    public static final Scheduler io = INSTANCE;
    public static final Scheduler instance = INSTANCE;
    public static final Scheduler scheduler = INSTANCE;
    public static final Scheduler computation = Schedulers.computation();

    private IoScheduler() {
    }

    public static Scheduler io() {
        return INSTANCE;
    }
}
