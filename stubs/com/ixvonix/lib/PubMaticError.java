// Stand-in for PubMatic OpenWrap's error (POBError), which the app reaches under this name: the PubMatic SDK
// is not served here. The stand-in banner never fails, so nothing makes one but a caller.
package com.ixvonix.lib;

public final class PubMaticError {
    public final int code;
    public final String message;

    public PubMaticError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
