// Stand-in for Smaato's TaskCancelledException (com.smaato.sdk.core.network.exception): the Smaato SDK is not
// served here.
package com.smaato.sdk.core.network.exception;

public final class TaskCancelledException extends Exception {
}
