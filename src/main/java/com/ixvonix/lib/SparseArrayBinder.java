/*
 * Given a TaskHandler and a list of int keys, looks up the TaskBuilder registered for each key in
 * the TrackRegistry and gathers the builders into a new SparseArray. It then tells the handler
 * that events were collected.
 */
package com.ixvonix.lib;

import android.util.SparseArray;

import java.util.Objects;

public final class SparseArrayBinder implements ListenerRegistry.Binder2 {
   public final TrackRegistry trackRegistry;
   public final Renderer renderer;

   @Override
   public final void bind(final Object object, final IndexedKeys indexedKeys) {
      final TrackRegistry trackRegistry = this.trackRegistry;
      final TaskHandler handler = ((TaskHandler)object);
      final SparseArray<TaskHandler.TaskBuilder> service = trackRegistry.builders;
      final SparseArray concurrentHashMap = new SparseArray<>(indexedKeys.size());

      // Keys are visited in list order and appended in that order. A key with no registered
      // builder throws NullPointerException before the handler is notified.
      for(int j = 0; j < indexedKeys.size(); ++j) {
         final int key = indexedKeys.get(j);
         final TaskHandler.TaskBuilder taskBuilder = service.get(key);
         Objects.requireNonNull(taskBuilder);
         concurrentHashMap.append(key, taskBuilder);
      }

      handler.onEventsCollected();
   }

   public SparseArrayBinder(final TrackRegistry trackRegistry, final Renderer renderer) {
      super();
      this.trackRegistry = trackRegistry;
      this.renderer = renderer;
   }
}
