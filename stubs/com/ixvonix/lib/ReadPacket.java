// Stand-in for ktor-io's ByteReadPacket under a renamed name: the bytes read off a channel at once.
package com.ixvonix.lib;

public final class ReadPacket {
    public final byte[] bytes;

    public ReadPacket(byte[] bytes) {
        this.bytes = bytes;
    }
}
