/*
 * AutoValue value type that pairs a value with StretchResult metadata and an optional integer code
 * that may be null.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class Result<T> {
    @Nullable
    public abstract Integer code();

    public abstract StretchResult metadata();

    public abstract T value();
}
