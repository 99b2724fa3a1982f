/*
 * Serializes the JSON payload in doInBackground and, on completion, passes the string and
 * timestamp to the state publisher of each registered ad session whose id is in sessionIds, then
 * lets the task queue move on.
 */
package com.ixvonix.lib;

import java.util.HashSet;

import org.json.JSONObject;

public class OmSessionPostTask extends AbstractOmidTask {

    public OmSessionPostTask(OmidTask.StateProvider provider, HashSet<String> set, JSONObject omidJsonService,
                             long timeOfFinish) {
        super(provider, set, omidJsonService, timeOfFinish);
    }

    @Override
    public void onPostExecute(String s) {
        OmidSessionRegistry abstractSession = OmidSessionRegistry.instance;
        // No registry instance means no sessions are updated, but the queue still advances.
        if (abstractSession != null) {
            for (com.iab.omid.library.pubnativenet.adsession.a adSession : abstractSession.getAdSessions()) {
                if (sessionIds.contains(adSession.getAdSessionId())) {
                    adSession.getAdSessionStatePublisher().a(s, timestamp);
                }
            }
        }
        OmidTask.CompletionListener listener = this.listener;
        if (listener != null) {
            OmidTaskQueue pndAdActivity = (OmidTaskQueue) listener;
            // The listener is cast to OmidTaskQueue; clearing currentTask before startNext hands
            // control to the next queued task.
            pndAdActivity.currentTask = null;
            pndAdActivity.startNext();
        }
    }

    @Override
    public Object doInBackground(Object[] objects) {
        return payload.toString();
    }
}
