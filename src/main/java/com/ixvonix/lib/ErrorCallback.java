/*
 * Receives error reports; the passed exception may be null.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

public interface ErrorCallback {
    void onError(@Nullable Exception e);
}
