// Stand-in for Smaato's TooManyRedirectsException (com.smaato.sdk.core.network.exception): the Smaato SDK is not
// served here.
package com.smaato.sdk.core.network.exception;

public final class TooManyRedirectsException extends Exception {
}
