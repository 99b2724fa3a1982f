package com.ixvonix.lib;

/**
 * A full-screen ad on screen: its unit id, the listener that hears its events and the manager
 * that keeps it in activeSlots until it is dismissed.
 */
public final class AdSlot {
    public final String id;
    public final AdManager.AdListener listener;
    public final AdManager provider;

    public AdSlot(String id, AdManager.AdListener listener, AdManager provider) {
        this.id = id;
        this.listener = listener;
        this.provider = provider;
    }
}
