// Stands in for the legacy Google Mobile Ads mediation error code (the SDK is not served here).
package com.ixvonix.lib;

public enum AdErrorCode {
    INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
}
