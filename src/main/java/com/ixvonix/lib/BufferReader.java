package com.ixvonix.lib;

import java.io.IOException;
import java.io.InputStream;

public class BufferReader implements StreamLoader.StreamHandler {

    public final byte[] buffer;
    /**
     * A one-element holder. offset[0] is the write position in buffer and is shared with whoever
     * passed the array.
     */
    public final int[] offset;

    public BufferReader(final RequestContext requestContext, final byte[] buffer, final int[] offset) {
        this.buffer = buffer;
        this.offset = offset;
    }

    @Override
    public void read(final InputStream is, final int contentLength) throws IOException {
        try {
            is.read(buffer, offset[0], contentLength);
            offset[0]+=contentLength;
        } finally {
            is.close();
        }
    }
}
