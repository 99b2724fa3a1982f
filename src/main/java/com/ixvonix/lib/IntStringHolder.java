/*
 * Mutable holder pairing an integer code with a string message.
 */
package com.ixvonix.lib;

public final class IntStringHolder {

    public int code;

    public String message;
}
