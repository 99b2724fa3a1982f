/*
 * IOException that carries an int statusCode alongside the usual message and cause. Its four
 * constructors cover every mix of optional message and cause, and each one requires the code.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import java.io.IOException;

public class StatusCodeIOException extends IOException {
    public final int statusCode;

    /**
     * With neither message nor cause, getMessage() returns null and only statusCode carries
     * information.
     */
    public StatusCodeIOException(final int statusCode) {
        this.statusCode = statusCode;
    }

    public StatusCodeIOException(@Nullable final Throwable cause, final int statusCode) {
        super(cause);
        this.statusCode = statusCode;
    }

    public StatusCodeIOException(@Nullable final String message, final int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public StatusCodeIOException(@Nullable final String message, @Nullable final Throwable cause, final int statusCode) {
        super(message, cause);
        this.statusCode = statusCode;
    }
}
