// Stand-in for Smaato's Timer (com.smaato.sdk.core.util.notifier) and the listener told when its time has
// passed: the Smaato SDK is not served here.
package com.smaato.sdk.core.util.notifier;

public interface Timer {
    interface Listener {
        void onTimePassed();
    }
}
