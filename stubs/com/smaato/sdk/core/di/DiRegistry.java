// Stand-in for Smaato's DiRegistry (com.smaato.sdk.core.di), where factories are registered by type (and name):
// the Smaato SDK is not served here.
package com.smaato.sdk.core.di;

import java.util.HashMap;
import java.util.Map;

public final class DiRegistry {
    final Map<String, ClassFactory<?>> factories = new HashMap<>();
    final Map<String, Boolean> singletons = new HashMap<>();

    static String key(String name, Class<?> type) {
        return (name == null ? "" : name) + "/" + type.getName();
    }

    public <T> void registerFactory(Class<T> type, ClassFactory<? extends T> factory) {
        factories.put(key(null, type), factory);
        singletons.put(key(null, type), false);
    }

    /** The factory runs once; later look-ups give the same instance. */
    public <T> void registerSingletonFactory(Class<T> type, ClassFactory<? extends T> factory) {
        factories.put(key(null, type), factory);
        singletons.put(key(null, type), true);
    }
}
