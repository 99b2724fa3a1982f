/*
 * Holds a single ConfigSource reference beside a static constant fixed at zero.
 */
package com.ixvonix.lib;

public final class ConfigHolder {
    public static final int VALUE;
    public final ConfigSource config;

    static {
        VALUE = 0;
    }

    public ConfigHolder(ConfigSource config) {
        this.config = config;
    }
}
