// Stand-in for ExoPlayer's CryptoInfo, under the name its renamed ByteBufferHolder keeps one of.
package com.ixvonix.lib;

public final class BufferMetadata {
}
