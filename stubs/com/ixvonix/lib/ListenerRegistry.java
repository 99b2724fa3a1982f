// Stand-in for ExoPlayer's listener set as its renamed player pieces name it: the types of an event
// given to each listener and of the hook that hands each listener the events of one round.
package com.ixvonix.lib;

public final class ListenerRegistry {
    private ListenerRegistry() {
    }

    /** One event, invoked once for each listener. */
    public interface Callback2 {
        void invoke(Object listener);
    }

    /** Called for each listener with the keys of the events that came in one round. */
    public interface Binder2 {
        void bind(Object listener, IndexedKeys keys);
    }
}
