package com.ixvonix.lib;

import android.content.Context;

/**
 * Holds a shared context as a static field.
 */
public final class AppContextHolder2 {
    /**
     * Null until something assigns it, so readers must allow for null.
     */
    public static Context appContext;
}
