/*
 * Turns a value of type T into its String form.
 */
package com.ixvonix.lib;

public interface Formatter<T> {
    String format(T value);
}
