/*
 * Fluent facade over a download manager: each method returns the wrapper so calls chain, and
 * results and failures arrive through callbacks rather than return values.
 */
package com.ixvonix.lib;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Request;

import java.util.List;

public interface FetchWrapper {
    FetchWrapper addListener(Listener listener);

    FetchWrapper removeListener(Listener listener);

    FetchWrapper enqueue(Request request, Callback2<Request> callback, Callback2<FetchError> errorCallback);

    FetchWrapper pause(int downloadId);

    FetchWrapper resume(int downloadId);

    FetchWrapper remove(int downloadId);

    FetchWrapper getDownloads(Callback2<List<Download>> callback);
}
