// Stand-in for Ktor's SocketTimeoutException under a renamed name: a socket timeout with its cause.
package com.ixvonix.lib;

public class RequestTimeoutException extends java.io.IOException {
    public RequestTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
