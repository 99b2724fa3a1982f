/*
 * Saves fetch-timeout and minimum-fetch-interval settings into the owning repository's config
 * preferences when it is called.
 */
package com.ixvonix.lib;

import java.util.concurrent.Callable;

public final class FetchConfigWriter implements Callable {

    public final PurchaseRepository owner;
    public final FetchConfigSettings config;

    public FetchConfigWriter(PurchaseRepository owner, FetchConfigSettings config) {
        this.owner = owner;
        this.config = config;
    }

    @Override
    public final Object call() {
        ConfigStore store = owner.configStore;
        // The write holds the store's lock, so other code that syncs on the same lock cannot see a
        // half-written state. Both values go into one editor and are committed synchronously
        // together.
        synchronized (store.lock) {
            store.preferences.edit().putLong("fetch_timeout_in_seconds", config.fetchTimeoutSeconds)
                    .putLong("minimum_fetch_interval_in_seconds", config.minimumFetchIntervalSeconds).commit();
            return null;
        }
    }
}
