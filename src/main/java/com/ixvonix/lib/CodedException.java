package com.ixvonix.lib;

import androidx.annotation.Nullable;

/**
 * wrapper exception to extend base exception with few extra fields
 */
public class CodedException extends Exception {
    final public int code;
    final public long timestamp;

    /**
     * Code and timestamp are stored exactly as given, without any check.
     */
    public CodedException(@Nullable String message, @Nullable Throwable cause, int code, long timestamp) {
        super(message, cause);
        this.code = code;
        this.timestamp = timestamp;
    }

}
