/*
 * Receives track, seek-map and end-of-tracks signals from an extractor; DUMMY throws
 * UnsupportedOperationException on every call, so it suits only callers that never emit output.
 */
package com.ixvonix.lib;

public interface ExtractorOutput {
    ExtractorOutput DUMMY = new ExtractorOutput() {
        @Override
        public void endTracks() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setSeekMap(SeekMap seekMap) {
            throw new UnsupportedOperationException();
        }

        @Override
        public TrackSink track(int i, int i2) {
            throw new UnsupportedOperationException();
        }
    };

    void endTracks();

    void setSeekMap(SeekMap seekMap);

    TrackSink track(int i, int i2);
}
