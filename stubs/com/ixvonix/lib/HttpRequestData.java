// Stand-in for Ktor's HttpRequestData under a renamed name: a request's URL and the engine
// capabilities set on it.
package com.ixvonix.lib;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestData {
    public final Object url;
    public final Map<CapabilityKey<?>, Object> capabilities = new HashMap<>();

    public HttpRequestData(Object url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public <T> T getCapabilityOrNull(CapabilityKey<T> key) {
        return (T) capabilities.get(key);
    }
}
