/*
 * Supplies current wall-clock milliseconds from the system clock.
 */
package com.ixvonix.lib;

public class SystemTimeProvider implements ImageSource2 {
    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
