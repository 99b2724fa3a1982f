/*
 * Forwards the byte progress of a GraphRequest to a callback held on the request. It calls the
 * callback directly when no Handler is given, and otherwise posts the call to that Handler. Each
 * report records the progress it sent.
 */
package com.ixvonix.lib;

import android.os.Handler;

import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;

public class GraphRequestProgressTracker {
    public final GraphRequest request;
    public final Handler handler;
    public final long threshold;
    public long lastReportedProgress;
    public long progress;
    public long contentLength;

    public GraphRequestProgressTracker(final Handler handler, final GraphRequest request) {
        this.request = request;
        this.handler = handler;
        this.threshold = FacebookSdk.getOnProgressThreshold();
    }

    /**
     * Reports only if progress exceeds lastReportedProgress, contentLength is positive and the
     * request's field k is a GraphRequest.f. For example, progress 500 after 200 with length 1000
     * calls a(500, 1000) and records 500. With length 0 nothing is recorded, so a later call tries
     * again.
     */
    public void notifyProgress() {
        final long progress = this.progress;
        if (progress > this.lastReportedProgress) {
            final GraphRequest.d callback = this.request.k;
            final long contentLength = this.contentLength;
            if (contentLength > 0L && callback instanceof GraphRequest.f) {
                final GraphRequest.f onProgressCallback = (GraphRequest.f)callback;
                if (this.handler == null) {
                    onProgressCallback.a(progress, contentLength);
                }
                else {
                    this.handler.post((Runnable)new Runnable() {
                        public void run() {
                            // The posted runnable skips the callback when CrashShield flags it. It
                            // passes any Throwable to CrashShield.handleThrowable, so the
                            // exception does not escape on the handler's thread.
                            if (CrashShield.isCrashingObject((Object)this)) {
                                return;
                            }
                            try {
                                onProgressCallback.a(progress, contentLength);
                            }
                            catch (Throwable t) {
                                CrashShield.handleThrowable(t, (Object)this);
                            }
                        }
                    });
                }
                this.lastReportedProgress = this.progress;
            }
        }
    }
}
