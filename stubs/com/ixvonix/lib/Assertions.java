// Stand-in for ExoPlayer's argument and state checks, under the name the renamed ExoPlayer pieces use;
// hands on to ExoPlayer's own Assertions (served).
package com.ixvonix.lib;

import androidx.annotation.Nullable;

public final class Assertions {
    private Assertions() {
    }

    public static void checkArgument(boolean expression) {
        com.google.android.exoplayer2.util.Assertions.checkArgument(expression);
    }

    public static void checkState(boolean expression) {
        com.google.android.exoplayer2.util.Assertions.checkState(expression);
    }

    public static <T> T checkStateNotNull(@Nullable T reference) {
        return com.google.android.exoplayer2.util.Assertions.checkStateNotNull(reference);
    }
}
