/*
 * Checked exception whose message is the failure text passed in; the constructor hands it
 * unchanged to Exception, and a null message is accepted.
 */
package com.ixvonix.lib;

import java.util.Locale;

public final class MessageSendException extends Exception {
    public MessageSendException(String message) {
        super(message);
        if (message != null) {
            switch (message.toLowerCase(Locale.US)) {
                case "service_not_available":
                    break;
                case "toomanymessages":
                    break;
                case "invalid_parameters":
                    break;
                case "messagetoobig":
                    break;
                case "missing_to":
                    break;
                default:
                    break;
            }
        }
    }
}
