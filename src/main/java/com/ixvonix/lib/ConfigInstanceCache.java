/*
 * Pairs a context with a namespace string and exposes a static map of instances keyed by string.
 */
package com.ixvonix.lib;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.GuardedBy;

import java.util.HashMap;
import java.util.Map;

@AnyThread
public class ConfigInstanceCache {
    /**
     * A plain HashMap is not synchronized, so, per the annotation, callers hold the
     * ConfigStorageClient class lock while using it.
     */
    @GuardedBy("ConfigStorageClient.class")
    public static final Map<String, ConfigInstanceCache> instances = new HashMap<>();
    public final Context context;
    public final String namespace;

    public ConfigInstanceCache(Context context, String namespace) {
        this.context = context;
        this.namespace = namespace;
    }
}
