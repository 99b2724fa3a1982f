// Stands in for the PubMatic OpenWrap SDK's error (its internals are not served here): a code and its message.
package com.ixvonix.lib;

public final class ServiceScriptError {
    public final int code;
    public final String message;

    public ServiceScriptError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
