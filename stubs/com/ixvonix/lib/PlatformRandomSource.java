// Stands in for kotlin.random.PlatformRandom under a renamed name: a Kotlin Random over java.util.Random.
package com.ixvonix.lib;

public final class PlatformRandomSource extends kotlin.random.Random {
    private final java.util.Random impl = new java.util.Random();

    @Override
    public int nextBits(int bitCount) {
        return (impl.nextInt() >>> (32 - bitCount)) & (-bitCount >> 31);
    }

    @Override
    public int nextInt() {
        return impl.nextInt();
    }
}
