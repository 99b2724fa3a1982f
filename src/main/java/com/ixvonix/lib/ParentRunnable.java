/*
 * Task that, when run, takes the client from the given callback and asks it to refresh, on
 * whatever thread runs it.
 */
package com.ixvonix.lib;

public class ParentRunnable implements Runnable {
    public final AdvertisingIdClient.Callback owner;

    public ParentRunnable(AdvertisingIdClient.Callback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AdvertisingIdClient client = this.owner.client;
        boolean enabled = AdvertisingIdClient.enabled;
        client.refresh();
    }
}
