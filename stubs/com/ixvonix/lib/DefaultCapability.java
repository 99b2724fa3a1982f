// Stand-in for Ktor's HttpTimeout capability under a renamed name: the one default engine capability.
package com.ixvonix.lib;

public final class DefaultCapability implements CapabilityKey<Object> {
    public static final DefaultCapability INSTANCE = new DefaultCapability();

    private DefaultCapability() {
    }
}
