// Stand-in for the Facebook SDK's AppLinkData (com.facebook.android:facebook-applinks; the SDK would ask
// Facebook's server): no server is here, so there is never a deferred app link and the handler is told so
// at once. How often it was asked is kept in memory.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public final class AppLinkData {
    private static int fetchCount;

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        synchronized (AppLinkData.class) {
            fetchCount++;
        }
        completionHandler.onDeferredAppLinkDataFetched(null);
    }

    /** How many times fetchDeferredAppLinkData was called. */
    public static synchronized int getFetchCount() {
        return fetchCount;
    }

    public interface CompletionHandler {
        /** appLinkData is null when there is no deferred app link. */
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
