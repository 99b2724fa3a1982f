// Stand-in for Smaato's DiConstructor (com.smaato.sdk.core.di), the container that builds registered types:
// the Smaato SDK is not served here.
package com.smaato.sdk.core.di;

import java.util.HashMap;
import java.util.Map;

public final class DiConstructor {
    private final DiRegistry registry;
    private final Map<String, Object> instances = new HashMap<>();

    public DiConstructor(DiRegistry registry) {
        this.registry = registry;
    }

    public <T> T get(Class<T> type) {
        return get(null, type);
    }

    /** Builds the type registered under name; an unregistered type throws. */
    public <T> T get(String name, Class<T> type) {
        String key = DiRegistry.key(name, type);
        ClassFactory<?> factory = registry.factories.get(key);
        if (factory == null) {
            throw new IllegalStateException("No factory for " + key);
        }
        if (!registry.singletons.get(key)) {
            return type.cast(factory.get(this));
        }
        if (!instances.containsKey(key)) {
            instances.put(key, factory.get(this));
        }
        return type.cast(instances.get(key));
    }
}
