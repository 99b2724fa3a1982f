// Stands in for the PubMatic OpenWrap SDK's cache of its service script (its internals are not served here): it
// keeps the last script downloaded, and gives it where a download fails.
package com.ixvonix.lib;

public final class ServiceScriptCache {
    public String script;

    public static void onDownloadFailed(ServiceScriptCache cache, ServiceScriptLoader.Callback callback) {
        callback.onScriptLoaded(cache.script);
    }
}
