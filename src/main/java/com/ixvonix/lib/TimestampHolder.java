/*
 * Mutable holder for a single long timestamp, starting at 0.
 */
package com.ixvonix.lib;

public final class TimestampHolder {
    public long timestamp;
}
