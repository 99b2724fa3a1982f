// Stand-in for an ExoPlayer event's payload that the renamed TuCallbackInvoker carries along.
package com.ixvonix.lib;

public final class SessionData {
}
