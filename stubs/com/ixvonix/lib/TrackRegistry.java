// Stand-in for ExoPlayer's analytics collector as its renamed SparseArrayBinder reads it: the event
// time last seen for each event key.
package com.ixvonix.lib;

import android.util.SparseArray;

public final class TrackRegistry {
    public final SparseArray<TaskHandler.TaskBuilder> builders = new SparseArray<>();
}
