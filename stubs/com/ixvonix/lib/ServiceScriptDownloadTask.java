// Stands in for the PubMatic OpenWrap SDK's task run with a downloaded service script (its internals are not
// served here): the script is cached and handed to the callback.
package com.ixvonix.lib;

public final class ServiceScriptDownloadTask implements Runnable {
    public final ServiceScriptCallback owner;
    public final String script;

    public ServiceScriptDownloadTask(ServiceScriptCallback owner, String script) {
        this.owner = owner;
        this.script = script;
    }

    @Override
    public void run() {
        owner.cacheManager.script = script;
        owner.callback.onScriptLoaded(script);
    }
}
