/*
 * AutoValue-generated immutable value bundling a non-null key, primary and secondary image
 * sources, and an Android Context.
 */
package com.ixvonix.lib;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

@AutoValue
public
abstract class ContextConfig {

    @NonNull
    public abstract String getKey();

    public abstract ImageSource2 getPrimary();

    public abstract ImageSource2 getSecondary();

    public abstract Context getContext();
}
