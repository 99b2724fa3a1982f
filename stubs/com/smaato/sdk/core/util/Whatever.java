// Stand-in for Smaato's Whatever (com.smaato.sdk.core.util), the one value of a call that gives nothing: the
// Smaato SDK is not served here.
package com.smaato.sdk.core.util;

public enum Whatever {
    INSTANCE
}
