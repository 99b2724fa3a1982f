/*
 * Callback that casts its argument to TaskHandler and calls onPlaybackStateChanged and then
 * onPlaybackStateUpdated. Any other type throws ClassCastException.
 */
package com.ixvonix.lib;

public final class TrackStateInvoker implements ListenerRegistry.Callback2 {
  public final TaskHandler.TaskBuilder listener;
  public final PlaybackState state;

  @Override
  public final void invoke(final Object service) {
    PlaybackState state = this.state;
    TaskHandler handler = ((TaskHandler)service);
    handler.onPlaybackStateChanged();
    final int stateCode = state.stateCode;
    handler.onPlaybackStateUpdated();
  }

  public TrackStateInvoker(final TaskHandler.TaskBuilder listener, final PlaybackState state) {
    super();
    this.listener = listener;
    this.state = state;
  }
}
