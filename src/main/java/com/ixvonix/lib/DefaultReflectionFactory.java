package com.ixvonix.lib;

/**
 * Platform defaults; every call to defaultRandom returns a new PlatformRandomSource.
 */
public class DefaultReflectionFactory extends PlatformSupport {
    @Override
    public RandomUtils defaultRandom() {
        return new PlatformRandomSource();
    }
}
