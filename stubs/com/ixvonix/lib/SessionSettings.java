// Stand-in for an ExoPlayer event's settings that the renamed TuCallbackInvoker carries along.
package com.ixvonix.lib;

public final class SessionSettings {
}
