// Stand-in for ExoPlayer's UnsupportedDrmException, under the name its renamed DrmSessionManager uses;
// reason tells why (1: the scheme is not supported).
package com.ixvonix.lib;

public final class UnsupportedDrmException extends Exception {
    public final int reason;

    public UnsupportedDrmException(int reason) {
        this.reason = reason;
    }
}
