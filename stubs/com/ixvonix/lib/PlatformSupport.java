// Stands in for kotlin.internal.PlatformImplementations under a renamed name: the platform's defaults,
// here the default random source.
package com.ixvonix.lib;

import kotlin.random.Random;

public abstract class PlatformSupport {
    public abstract Random defaultRandom();
}
