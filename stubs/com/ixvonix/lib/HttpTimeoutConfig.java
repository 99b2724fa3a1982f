// Stand-in for Ktor's HttpTimeout feature under a renamed name: its capability key and the timeout
// settings of a request (null means unset).
package com.ixvonix.lib;

public final class HttpTimeoutConfig {
    public static final CapabilityKey<TimeoutSettings> KEY = new CapabilityKey<TimeoutSettings>() {
    };

    private HttpTimeoutConfig() {
    }

    public static final class TimeoutSettings {
        public Long socketTimeoutMillis;

        public Long getSocketTimeoutMillis() {
            return socketTimeoutMillis;
        }
    }
}
