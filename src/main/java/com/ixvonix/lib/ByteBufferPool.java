/*
 * Holds one static ByteBuffer pool, created at class load and shared process-wide.
 */
package com.ixvonix.lib;

import java.nio.ByteBuffer;

public final class ByteBufferPool {
    public static final ObjectPool<ByteBuffer> BUFFER_POOL = new DirectBufferPool(2048, 4098);
}
