package com.ixvonix.lib;

import androidx.annotation.NonNull;

/**
 * Configures a registry.
 */
public interface Configurator {
    /**
     * configure the given registry
     *
     * @param registry the registry to configure
     */
    void configure(@NonNull Registry2<?> registry);
}
