// Stand-in for ExoPlayer's Buffer, under the name its renamed ByteBufferHolder extends: the flags of one
// buffer.
package com.ixvonix.lib;

public abstract class BaseBuffer {
    public int bufferFlags;

    public final boolean hasFlag(int flag) {
        return (bufferFlags & flag) == flag;
    }
}
