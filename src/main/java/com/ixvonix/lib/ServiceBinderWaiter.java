/*
 * Hands the binder from a service connection to one waiting thread. onServiceConnected puts the
 * binder in a one-slot queue, and takeBinder blocks until it arrives.
 */
package com.ixvonix.lib;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pubmatic.sdk.common.log.POBLog;

import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceBinderWaiter implements ServiceConnection {
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    public boolean taken = false;

    public ServiceBinderWaiter(ConnectionParams connectionParams) {
    }

    public IBinder takeBinder() throws InterruptedException {
        // Only one take is allowed per instance; a second call throws IllegalStateException.
        if (this.taken) {
            throw new IllegalStateException();
        } else {
            this.taken = true;
            return this.binderQueue.take();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // A null binder makes put throw NullPointerException, and an interruption aborts the
            // put. Both are only logged, the binder is dropped, and takeBinder keeps waiting.
            this.binderQueue.put(service);
        } catch (InterruptedException | NullPointerException e) {
            POBLog.error("AdvertisingIdClient", "%s", e.getLocalizedMessage());
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        POBLog.debug("AdvertisingIdClient","onServiceDisconnected, ComponentName" + name);
    }
}
