// Stand-in for ExoPlayer's FlagSet, under the name its renamed player pieces use: a set of int keys
// read by index.
package com.ixvonix.lib;

public final class IndexedKeys {
    private final int[] keys;

    public IndexedKeys(int... keys) {
        this.keys = keys.clone();
    }

    public int size() {
        return keys.length;
    }

    public int get(int index) {
        return keys[index];
    }
}
