/*
 * Runs one of two fetch callbacks on a FetchCallbackHolder, chosen by type: 0 turns a list of
 * download pairs into request pairs for requestCallback, and 1 hands data to errorCallback as a
 * FetchError.
 */
package com.ixvonix.lib;

import com.tonyodev.fetch2.Download;

import java.util.ArrayList;
import java.util.List;

public final class CallbackRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object data;

    public CallbackRunnable(int type, Object target, Object data) {
        this.type = type;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                FetchCallbackHolder holder = (FetchCallbackHolder) this.target;
                Callback2 c = holder.requestCallback;
                // With no request callback set, the pair list is neither read nor converted.
                if (c != null) {
                    List pairs = (List) data;

                    int size = ArrayUtils.collectionSizeOrDefault(pairs, 10);
                    List results = new ArrayList(size);
                    for (Object item : pairs) {
                        PendingTask pair = (PendingTask) item;
                        // Each pair keeps its second value, and its first value, a Download, is
                        // replaced by that download's request.
                        results.add(new PendingTask(((Download) pair.first).getRequest(), pair.second));
                    }

                    c.call(results);
                }
                break;
            case 1:
                FetchCallbackHolder tgt = (FetchCallbackHolder) this.target;
                // This call has no null check, so errorCallback must be set whenever type is 1.
                tgt.errorCallback.call((FetchError) data);
                break;
            default:
                throw null;
        }

    }
}
