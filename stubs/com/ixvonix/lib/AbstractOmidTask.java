// Stands in for the IAB Open Measurement SDK's base of its session tasks (not served here): run() works out the
// task's result, then posts it.
package com.ixvonix.lib;

import java.util.HashSet;
import org.json.JSONObject;

public abstract class AbstractOmidTask implements OmidTask {
    public final OmidTask.StateProvider stateProvider;
    public final HashSet<String> sessionIds;
    public final JSONObject payload;
    public final long timestamp;
    public OmidTask.CompletionListener listener;

    public AbstractOmidTask(OmidTask.StateProvider stateProvider, HashSet<String> sessionIds, JSONObject payload,
            long timestamp) {
        this.stateProvider = stateProvider;
        this.sessionIds = sessionIds;
        this.payload = payload;
        this.timestamp = timestamp;
    }

    public abstract Object doInBackground(Object[] params);

    public abstract void onPostExecute(String result);

    public void run() {
        onPostExecute((String) doInBackground(new Object[0]));
    }
}
