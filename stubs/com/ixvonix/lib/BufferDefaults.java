// Stand-in for ktor-io's buffer state constants under a renamed name: the empty buffer a channel
// starts with.
package com.ixvonix.lib;

import java.nio.ByteBuffer;

public final class BufferDefaults {
    public static final ByteBuffer EMPTY = ByteBuffer.allocate(0);

    private BufferDefaults() {
    }
}
