// Stand-in for ExoPlayer 2's TrackGroupArray (not served here); the code only passes it around.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
