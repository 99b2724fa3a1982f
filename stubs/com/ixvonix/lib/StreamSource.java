// Stand-in for ExoPlayer's DataSource, under the name its renamed DataSourceInputStream uses: opened
// once on a StreamSpec, read, then closed.
package com.ixvonix.lib;

import java.io.IOException;

public interface StreamSource extends DataReader {
    /**
     * Returns the number of bytes that can be read, or -1 when that is not known.
     */
    long open(StreamSpec spec) throws IOException;

    void close() throws IOException;
}
