// Stand-in for ExoPlayer's media source event listener as its renamed pieces call it; MediaPeriodId
// names the media period an event belongs to.
package com.ixvonix.lib;

import androidx.annotation.Nullable;

public interface MediaSourceEvents {
    void dispatch(int windowIndex, @Nullable Object periodUid);

    void onEvent(int windowIndex, @Nullable Object periodId, int state);

    final class MediaPeriodId {
        public int windowIndex;
        @Nullable public Object periodId;
        public int first;
        @Nullable public Object second;
    }
}
