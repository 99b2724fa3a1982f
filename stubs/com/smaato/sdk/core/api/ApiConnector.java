// Stand-in for Smaato's ApiConnector (com.smaato.sdk.core.api), which sends ad requests, and the listener told
// of their answers: the Smaato SDK is not served here.
package com.smaato.sdk.core.api;

import com.smaato.sdk.core.Task;

public class ApiConnector {
    public interface Listener {
        void onAdRequestSuccess(ApiConnector apiConnector, Task task, ApiAdResponse apiAdResponse);
    }
}
