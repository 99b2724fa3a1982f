// Stands in for the advertising id client of Play services' ads-identifier (not served here): no device id
// service runs on this host, so refresh() finds no id.
package com.ixvonix.lib;

public final class AdvertisingIdClient {
    public static boolean enabled;
    public String advertisingId;

    public void refresh() {
        advertisingId = null;
    }

    public static final class Callback {
        public final AdvertisingIdClient client;

        public Callback(AdvertisingIdClient client) {
            this.client = client;
        }
    }
}
