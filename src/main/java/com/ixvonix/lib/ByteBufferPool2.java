/*
 * Hands out a new heap buffer of the requested size on each call and keeps nothing, so a buffer
 * passed to release is never reused.
 */
package com.ixvonix.lib;

import java.nio.ByteBuffer;

public final class ByteBufferPool2 implements ByteBufferAllocator {
    public static final ByteBufferPool2 INSTANCE = new ByteBufferPool2();

    @Override
    public ByteBuffer allocate2(int size) {
        ByteBuffer buffer = ByteBuffer.allocate(size);
        Intrinsics.checkNotNullExpressionValue(buffer, "allocate(size)");
        return buffer;
    }

    @Override
    public void release(ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(byteBuffer, "instance");
    }
}
