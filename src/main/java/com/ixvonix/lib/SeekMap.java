/*
 * Seek map contract that adds a data end position and a position-to-time lookup, along with an
 * implementation for streams that cannot seek.
 */
package com.ixvonix.lib;

public interface SeekMap extends SeekMap2 {

    long getDataEndPosition();

    long getTimeUs(long position);

    class UnseekableSeekMap extends SeekMap2.Unseekable implements SeekMap {

        @Override
        public long getDataEndPosition() {
            // For every position, this returns -1 as the end position and 0 as the time.
            return -1L;
        }

        @Override
        public long getTimeUs(long position) {
            return 0L;
        }

        public UnseekableSeekMap() {
            super(-9223372036854775807L, 0L);
        }
    }
}
