/*
 * Overrides defaultRandom to return a new PlatformRandomSource on every call.
 */
package com.ixvonix.lib;

import kotlin.random.Random;

public class DefaultReflectionFactory extends PlatformSupport {
    @Override
    public Random defaultRandom() {
        return new PlatformRandomSource();
    }
}
