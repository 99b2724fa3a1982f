// Stand-in for ExoPlayer's SeekPoint, under the name its renamed pieces use: a time and the byte
// position to read from for it.
package com.ixvonix.lib;

public final class SeekPoint {
    public final long timeUs;
    public final long position;

    public SeekPoint(long timeUs, long position) {
        this.timeUs = timeUs;
        this.position = position;
    }
}
