// Stand-in for ktor-io's writable Buffer under a renamed name: a byte buffer that reads are written into.
package com.ixvonix.lib;

import java.nio.ByteBuffer;

public final class WritableBuffer {
    public final ByteBuffer buffer;

    public WritableBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }
}
