/*
 * Abstract packet input that passes a head chunk, a remaining count and a chunk pool directly to
 * PacketInputBase.
 */
package com.ixvonix.lib;

public abstract class d05 extends PacketInputBase {
    public d05(BufferChunk head, long remaining, ItemPool<BufferChunk> pool) {
        super(head, remaining, pool);
        Intrinsics.checkNotNullParameter(head, "head");
        Intrinsics.checkNotNullParameter(pool, "pool");
    }
}
