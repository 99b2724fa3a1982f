// Stand-in for the completion listener that DispatchRunnable hands to a ResultTarget (not served).
package com.ixvonix.lib;

public interface RequestCompletedListener {
}
