/*
 * Contract for initializing ads given a context and a JsController.
 */
package com.ixvonix.lib;

import android.content.Context;

import androidx.annotation.NonNull;

public interface AdInitializer {
    void initialize(@NonNull Context context, @NonNull JsController jsController);
}
