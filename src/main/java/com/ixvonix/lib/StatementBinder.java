/*
 * Binds a Long or a String to a statement parameter by index.
 */
package com.ixvonix.lib;

public interface StatementBinder {
    void bindLong(int index, Long value);
    void bindString(int index, String value);
}
