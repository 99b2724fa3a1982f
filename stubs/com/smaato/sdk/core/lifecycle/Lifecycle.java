// Stand-in for Smaato's Lifecycle (com.smaato.sdk.core.lifecycle) and its observer: the Smaato SDK is not served
// here.
package com.smaato.sdk.core.lifecycle;

public interface Lifecycle {
    interface Observer {
        void onResume(Lifecycle lifecycle);

        void onStop(Lifecycle lifecycle);

        void onDestroy(Lifecycle lifecycle);
    }
}
