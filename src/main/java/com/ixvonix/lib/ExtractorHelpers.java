/*
 * Static helpers that forward to TrackSink's append methods with a trailing argument fixed at 0.
 * readData returns whatever the sink returns.
 */
package com.ixvonix.lib;

import java.io.IOException;

public final class ExtractorHelpers {
    public static int readData(TrackSink trackSink, DataReader dataReader, int n, boolean flag) throws IOException {
        return trackSink.appendFromReader(dataReader, n, flag, 0);
    }

    public static void appendData(TrackSink trackSink, ByteReader bufferReader, int off) {
        trackSink.appendParsableRange(bufferReader, off, 0);
    }
}
