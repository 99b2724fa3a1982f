// Stand-in for the listener of ExoPlayer's analytics events, under the name its renamed event pieces
// cast each listener to; TaskBuilder is the event time that those pieces carry.
package com.ixvonix.lib;

public interface TaskHandler {
    void handle();

    void onDurationReported();

    void onEvent();

    void onEventsCollected();

    void onException();

    void onNameReported();

    void onPlaybackStateChanged();

    void onPlaybackStateUpdated();

    void onTimingReported();

    void onTracksChanged();

    /** The moment an event belongs to. */
    interface TaskBuilder {
    }
}
