// Stand-in for ktor-io's ChunkBuffer under a renamed name: one chunk of a packet's bytes.
package com.ixvonix.lib;

public class BufferChunk {
}
