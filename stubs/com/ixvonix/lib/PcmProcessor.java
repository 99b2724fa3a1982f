// Stand-in for ExoPlayer's AudioProcessor, under the name its renamed SilenceTrimmer uses: the PCM format
// that a processor takes, and the error for a format it cannot take.
package com.ixvonix.lib;

public interface PcmProcessor {
    final class Format {
        /** The format of a processor that is not active. */
        public static final Format NOT_SET = new Format(-1, -1, -1);

        public final int sampleRate;
        public final int channelCount;
        public final int encoding;
        public final int bytesPerFrame;

        public Format(int sampleRate, int channelCount, int encoding) {
            this.sampleRate = sampleRate;
            this.channelCount = channelCount;
            this.encoding = encoding;
            // 16-bit PCM (encoding 2) takes two bytes a sample.
            this.bytesPerFrame = encoding == 2 ? 2 * channelCount : -1;
        }
    }

    final class UnsupportedFormatException extends Exception {
        public UnsupportedFormatException(Format format) {
            super("Unhandled format: " + format.sampleRate + " Hz, " + format.channelCount + " channels, encoding "
                    + format.encoding);
        }
    }
}
