// Stand-in for ktor-io's DirectByteBufferPool under a renamed name: lends direct byte buffers of one
// size and keeps up to capacity of them for reuse.
package com.ixvonix.lib;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

public final class DirectBufferPool implements ObjectPool<ByteBuffer> {
    public final int bufferSize;
    public final int capacity;
    private final ArrayDeque<ByteBuffer> free = new ArrayDeque<>();

    public DirectBufferPool(int bufferSize, int capacity) {
        this.bufferSize = bufferSize;
        this.capacity = capacity;
    }

    @Override
    public synchronized ByteBuffer borrow() {
        ByteBuffer buffer = free.poll();
        return buffer != null ? buffer : ByteBuffer.allocateDirect(bufferSize);
    }

    @Override
    public synchronized void recycle(ByteBuffer instance) {
        instance.clear();
        if (free.size() < capacity) {
            free.push(instance);
        }
    }
}
