/*
 * Marker interface annotated @MainThread that declares no methods and only carries that threading
 * hint.
 */
package com.ixvonix.lib;

import androidx.annotation.MainThread;

@MainThread
public interface MainThreadOnly {
}
