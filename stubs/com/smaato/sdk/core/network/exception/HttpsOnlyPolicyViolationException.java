// Stand-in for Smaato's HttpsOnlyPolicyViolationException (com.smaato.sdk.core.network.exception): the Smaato SDK
// is not served here.
package com.smaato.sdk.core.network.exception;

public final class HttpsOnlyPolicyViolationException extends Exception {
}
