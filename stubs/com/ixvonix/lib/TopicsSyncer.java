// Stand-in for Firebase Messaging's topics sync task (not served): it holds the topics store and
// whether a sync runs; a sync is only marked as running, nothing is sent.
package com.ixvonix.lib;

public class TopicsSyncer {
    public final TopicsStore store;
    public boolean syncRunning;
    public long nextSyncDelaySeconds;

    public TopicsSyncer(TopicsStore store) {
        this.store = store;
    }

    public synchronized void scheduleSync(long delaySeconds) {
        nextSyncDelaySeconds = delaySeconds;
        syncRunning = true;
    }
}
