/*
 * List node acting as a head that cannot be removed: isRemovable reports false, and remove always
 * throws IllegalStateException.
 */
package com.ixvonix.lib;

public class HeadEntry extends ListNode {
    @Override
    public boolean isRemovable() {
        return false;
    }

    @Override
    public final boolean remove() {
        throw new IllegalStateException("head cannot be removed".toString());
    }
}
