/*
 * Empty marker interface annotated to signal main-thread-only use.
 */
package com.ixvonix.lib;

import androidx.annotation.MainThread;

@MainThread
public interface MainThreadMarker {
}
