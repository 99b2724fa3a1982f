// Stand-in for ExoPlayer's BaseAudioProcessor, under the name its renamed SilenceTrimmer extends: it
// holds the input format and the output buffer that a processor fills.
package com.ixvonix.lib;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class BasePcmProcessor {
    public PcmProcessor.Format inputFormat = PcmProcessor.Format.NOT_SET;
    public ByteBuffer outputBuffer = ByteBuffer.allocate(0).order(ByteOrder.nativeOrder());

    public abstract PcmProcessor.Format onConfigure(PcmProcessor.Format format)
            throws PcmProcessor.UnsupportedFormatException;

    public abstract void onFlush();

    public abstract void onEndOfStream();

    public abstract void onReset();

    public abstract boolean isActive();

    public abstract void queueInput(ByteBuffer buffer);

    /**
     * Makes outputBuffer an empty buffer of at least size bytes (reusing the old one when it is large
     * enough) and returns it.
     */
    public final ByteBuffer replaceOutputBuffer(int size) {
        if (outputBuffer.capacity() < size) {
            outputBuffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
        } else {
            outputBuffer.clear();
        }
        return outputBuffer;
    }
}
