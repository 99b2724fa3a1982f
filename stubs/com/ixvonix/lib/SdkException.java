// Stand-in for an ad SDK's base exception, which ErrorCodeException extends (the SDK is not served).
package com.ixvonix.lib;

public class SdkException extends Exception {
    public SdkException(String message) {
        super(message);
    }

    public SdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
