// Stand-in for ktor-io's buffer allocator under a renamed name: allocates and releases byte buffers.
package com.ixvonix.lib;

import java.nio.ByteBuffer;

public interface ByteBufferAllocator {
    ByteBuffer allocate2(int size);

    void release(ByteBuffer buffer);
}
