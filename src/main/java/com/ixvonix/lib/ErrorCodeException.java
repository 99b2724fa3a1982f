/*
 * Exception that carries an integer error code with its message, plus an optional cause in the
 * second constructor, both passed on to SdkException.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ErrorCodeException extends SdkException {
    public final int errorCode;

    public ErrorCodeException(int errorCode, @NonNull String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }
    public ErrorCodeException(int errorCode, @NonNull String detailMessage, @Nullable Throwable throwable) {
        super(detailMessage, throwable);
        this.errorCode = errorCode;
    }
}
