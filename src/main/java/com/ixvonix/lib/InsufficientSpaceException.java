/*
 * Checked exception reporting that a named item of a given size would not fit in the free space
 * left.
 */
package com.ixvonix.lib;

public final class InsufficientSpaceException extends Exception {

    private static String buildMessage(String name, int requestSize, int free) {
        // For example, ("cache", 100, 40) gives "Not enough free space to write cache of 100
        // bytes, available 40 bytes."
        return "Not enough free space to write " + name + " of " + requestSize + " bytes, available " + free + " bytes.";
    }

    public InsufficientSpaceException(String name, int requestSize, int free) {
        super(buildMessage(name, requestSize, free));
    }
}
