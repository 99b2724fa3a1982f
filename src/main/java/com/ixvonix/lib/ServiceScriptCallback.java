/*
 * Listens for the result of a service script download and logs it. It then hands the follow-up to
 * DensityUtils.runOnMainThread: a failure goes to ServiceScriptCache.onDownloadFailed with the
 * held cache and loader callback, and a success goes to a ServiceScriptDownloadTask carrying the
 * downloaded text.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.log.POBLog;

public class ServiceScriptCallback implements NetworkHandler.NetworkListener {
    public final ServiceScriptCache cacheManager;
    public final ServiceScriptLoader.Callback callback;

    public ServiceScriptCallback(final ServiceScriptCache cacheManager, final ServiceScriptLoader.Callback callback) {
        this.cacheManager = cacheManager;
        this.callback = callback;
    }

    @Override
    public void onFailure(@NonNull final ServiceScriptError serviceScriptError) {
        POBLog.error("PMCacheManager", "Service script download failed: %s", serviceScriptError.message);
        DensityUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ServiceScriptCache.onDownloadFailed(ServiceScriptCallback.this.cacheManager, ServiceScriptCallback.this.callback);
            }
        });
    }

    @Override
    public void onSuccess(@Nullable final Object o) {
        // The success payload is cast to String, so any other payload type throws
        // ClassCastException. The full script text is logged at debug level before it is handed
        // on.
        String str = (String) o;
        POBLog.debug("PMCacheManager", "Service script downloaded: %s", str);
        DensityUtils.runOnMainThread(new ServiceScriptDownloadTask(this, str));
    }
}
