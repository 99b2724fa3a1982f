/*
 * Unchecked exception carrying only a message string, passed to its superclass.
 */
package com.ixvonix.lib;

public class MessageException3 extends RuntimeException {

    public MessageException3(String message) {
        super(message);
        Intrinsics.f(message, "message");
    }
}
