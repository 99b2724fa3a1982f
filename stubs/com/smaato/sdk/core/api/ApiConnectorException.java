// Stand-in for Smaato's ApiConnectorException (com.smaato.sdk.core.api), a failed ad request: the Smaato SDK is
// not served here.
package com.smaato.sdk.core.api;

public final class ApiConnectorException extends Exception {
}
