/*
 * Immutable holder for one boolean chosen at construction.
 */
package com.ixvonix.lib;

public final class FlagHolder {
    public final boolean flag;

    public FlagHolder(boolean value, int i, int i2, int i3) {
        flag = value;
    }
}
