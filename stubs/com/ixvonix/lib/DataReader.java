// Stand-in for ExoPlayer's DataReader, under the name its renamed pieces use: a source of bytes.
package com.ixvonix.lib;

import java.io.IOException;

public interface DataReader {
    /**
     * Reads up to length bytes into target from offset; returns how many, or -1 at the end of input.
     */
    int read(byte[] target, int offset, int length) throws IOException;
}
