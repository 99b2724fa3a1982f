/*
 * A Throwable outside the Exception hierarchy that carries only a message.
 */
package com.ixvonix.lib;

public final class MessageException2 extends Throwable {
    public MessageException2(String message) {
        super(message);
        Intrinsics.checkNotNullParameter(message, "message");
    }
}
