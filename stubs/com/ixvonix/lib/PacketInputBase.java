// Stand-in for ktor-io's Input base under a renamed name: a packet read from a head chunk, with the
// bytes remaining and the pool its chunks go back to.
package com.ixvonix.lib;

public abstract class PacketInputBase {
    public BufferChunk head;
    public long remaining;
    public final ItemPool<BufferChunk> pool;

    public PacketInputBase(BufferChunk head, long remaining, ItemPool<BufferChunk> pool) {
        this.head = head;
        this.remaining = remaining;
        this.pool = pool;
    }
}
