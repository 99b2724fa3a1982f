package com.ixvonix.lib;

import com.google.android.exoplayer2.source.TrackGroupArray;

public final class PlayerCallbackInvoker implements ListenerRegistry.Callback2 {
  public final TaskHandler.TaskBuilder listener;
  public final TrackGroupArray trackGroups;
  public final ObjectArrayKey playbackCallbacks;

  /**
   * service must be a TaskHandler, or the cast fails. The stored listener, track groups and
   * callbacks are passed to onTracksChanged.
   */
  @Override
  public final void invoke(final Object service) {
    ((TaskHandler)service).onTracksChanged(listener, trackGroups, playbackCallbacks);
  }

  public PlayerCallbackInvoker(final TaskHandler.TaskBuilder listener, final TrackGroupArray trackGroups, final ObjectArrayKey playbackCallbacks) {
    super();
    this.listener = listener;
    this.trackGroups = trackGroups;
    this.playbackCallbacks = playbackCallbacks;

  }

}
