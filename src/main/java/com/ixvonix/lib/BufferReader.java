/*
 * Reads exactly contentLength bytes from a stream into a shared buffer. The start position is kept
 * in a one-element array, and the method advances it after each read so that successive reads
 * append.
 */
package com.ixvonix.lib;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class BufferReader implements StreamLoader.StreamHandler {

    public final byte[] buffer;
    public final int[] offset;

    public BufferReader(final RequestContext requestContext, final byte[] buffer, final int[] offset) {
        this.buffer = buffer;
        this.offset = offset;
    }

    @Override
    public void read(final InputStream is, final int contentLength) throws IOException {
        try {
            int read = 0;
            // A single read may return fewer bytes than asked for, so the loop repeats until all
            // bytes arrive. A negative count raises EOFException and leaves offset[0] unchanged.
            while (read < contentLength) {
                final int n = is.read(buffer, offset[0] + read, contentLength - read);
                if (n < 0) {
                    throw new EOFException();
                }
                read += n;
            }
            offset[0]+=contentLength;
        } finally {
            is.close();
        }
    }
}
