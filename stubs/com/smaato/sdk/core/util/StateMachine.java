// Stand-in for the Smaato SDK's StateMachine (com.smaato.sdk.core.util; the SDK is not served here): only the
// listener told of each change of state is kept.
package com.smaato.sdk.core.util;

public final class StateMachine {
    private StateMachine() {
    }

    public interface Listener<State> {
        void onStateChanged(State oldState, State newState, Metadata metadata);
    }
}
