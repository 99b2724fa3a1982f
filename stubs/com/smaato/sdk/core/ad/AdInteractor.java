// Stand-in for the Smaato SDK's AdInteractor (com.smaato.sdk.core.ad; the SDK is not served here): it keeps the
// listeners told of its ad's changes of state.
package com.smaato.sdk.core.ad;

import com.smaato.sdk.core.util.StateMachine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdInteractor {
    public final List<StateMachine.Listener> stateListeners = new CopyOnWriteArrayList<>();

    public void removeStateListener(StateMachine.Listener listener) {
        stateListeners.remove(listener);
    }
}
