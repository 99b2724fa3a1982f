// Stand-in for the listener of ExoPlayer's analytics events, under the name its renamed event pieces
// cast each listener to; TaskBuilder is the event time that those pieces carry.
package com.ixvonix.lib;

public interface TaskHandler {
    void handle(TaskBuilder eventTime, boolean retry, int retryCount);

    void onDurationReported();

    void onEvent(TaskBuilder eventTime, SessionData sessionData, SessionSettings settings);

    void onEventsCollected();

    void onException(TaskBuilder eventTime, Exception exception);

    void onNameReported();

    void onPlaybackStateChanged();

    void onPlaybackStateUpdated();

    void onTimingReported();

    void onTracksChanged(TaskBuilder eventTime, com.google.android.exoplayer2.source.TrackGroupArray trackGroups, ObjectArrayKey callbacks);

    /** The moment an event belongs to. */
    interface TaskBuilder {
    }
}
