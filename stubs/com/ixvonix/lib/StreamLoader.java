// Stand-in for the stream loader whose handler BufferReader is (its library is unknown): a handler
// reads a response stream of the given length.
package com.ixvonix.lib;

import java.io.IOException;
import java.io.InputStream;

public class StreamLoader {
    public interface StreamHandler {
        void read(InputStream is, int contentLength) throws IOException;
    }
}
