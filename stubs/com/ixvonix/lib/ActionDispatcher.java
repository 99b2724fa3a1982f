// Stand-in for ExoPlayer's ListenerSet, under the name its renamed event pieces use: it holds the type of
// an event that is delivered to each listener in turn.
package com.ixvonix.lib;

public final class ActionDispatcher {
    private ActionDispatcher() {
    }

    /** One event, invoked once for each listener. */
    public interface Callback2 {
        void invoke(Object listener);
    }
}
