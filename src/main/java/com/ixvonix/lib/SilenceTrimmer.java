/*
 * Removes long runs of quiet 16-bit samples from a PCM stream while keeping a short pad of quiet
 * audio around each cut. A sample counts as loud when its absolute value exceeds silenceThreshold.
 * queueInput is a three-state machine: state 0 passes audio through up to the last loud frame,
 * state 1 buffers quiet audio until it meets noise or fills maybeSilenceBuffer, and state 2 drops
 * quiet audio while keeping its newest bytes in paddingBuffer. onFlush must size the buffers from
 * the input format before input is queued.
 */
package com.ixvonix.lib;

import java.nio.ByteBuffer;

public final class SilenceTrimmer extends BasePcmProcessor {

    /**
     * Silence must last this many microseconds before it is cut; at 44100 Hz with 4-byte frames,
     * 150000 gives 6615 frames, a 26460-byte maybeSilenceBuffer.
     */
    public final long minSilenceUs;

    /**
     * Quiet audio kept on each side of a cut; 20000 at 44100 Hz is 882 frames, or 3528 bytes with
     * 4-byte frames.
     */
    public final long paddingUs;

    /**
     * Samples whose absolute value is at most this are treated as silent.
     */
    public final short silenceThreshold;
    public int bytesPerFrame;
    /**
     * Quiet audio from state 1 that is not yet known to be long enough to cut; its length is the
     * minimum silence in bytes.
     */
    public byte[] maybeSilenceBuffer;
    /**
     * The newest paddingSize quiet bytes of a dropped run, emitted ahead of the next noise.
     */
    public byte[] paddingBuffer;
    /**
     * 0 passes audio through, 1 buffers possible silence and 2 drops silence; any other value
     * makes queueInput throw.
     */
    public int state;
    public int maybeSilenceBufferSize;
    public boolean enabled;
    public int paddingSize;
    /**
     * Set by any nonempty output, including buffered quiet audio; it decides whether a leading pad
     * is kept when a run is cut.
     */
    public boolean hasOutputNoise;
    /**
     * Frames removed since the last flush.
     */
    public long skippedFrames;

    public SilenceTrimmer() {
        long minSilenceUs = 150000;
        long paddingUs = 20000;
        short s = 1024;
        Assertions.checkArgument(true);
        this.minSilenceUs = minSilenceUs;
        this.paddingUs = paddingUs;
        this.silenceThreshold = s;
        byte[] emptyBuffer = DecoderUtils.EMPTY_BYTE_ARRAY;
        this.maybeSilenceBuffer = emptyBuffer;
        this.paddingBuffer = emptyBuffer;
    }

    @Override
    public PcmProcessor.Format onConfigure(PcmProcessor.Format format) throws PcmProcessor.UnsupportedFormatException {
        // Only encoding 2 is accepted and any other throws; while disabled, NOT_SET is returned.
        if (format.encoding == 2) {
            return this.enabled ? format : PcmProcessor.Format.NOT_SET;
        }
        throw new PcmProcessor.UnsupportedFormatException(format);
    }

    @Override
    public void onFlush() {
        if (this.enabled) {
            int frameSize = this.inputFormat.bytesPerFrame;
            this.bytesPerFrame = frameSize;
            // The product is taken in long to avoid int overflow before dividing by one million.
            // Each buffer is reallocated only when its computed size changes.
            int silenceSize = ((int) ((this.minSilenceUs * this.inputFormat.sampleRate) / 1000000)) * frameSize;
            if (this.maybeSilenceBuffer.length != silenceSize) {
                this.maybeSilenceBuffer = new byte[silenceSize];
            }
            int paddingBytes = ((int) ((this.paddingUs * this.inputFormat.sampleRate) / 1000000)) * frameSize;
            this.paddingSize = paddingBytes;
            if (this.paddingBuffer.length != paddingBytes) {
                this.paddingBuffer = new byte[paddingBytes];
            }
        }
        // Every flush restarts in state 0 with nothing buffered, no output recorded and a zero
        // skip count.
        this.state = 0;
        this.skippedFrames = 0L;
        this.maybeSilenceBufferSize = 0;
        this.hasOutputNoise = false;
    }

    @Override
    public void onEndOfStream() {
        int size = this.maybeSilenceBufferSize;
        // Quiet audio still buffered, shorter than the minimum silence, is emitted rather than
        // dropped.
        if (size > 0) {
            output(this.maybeSilenceBuffer, size);
        }
        // When nothing has been output, the held-back padding is added to the skipped count as
        // well.
        if (!this.hasOutputNoise) {
            this.skippedFrames += this.paddingSize / this.bytesPerFrame;
        }
    }

    @Override
    public void onReset() {
        // Disables the trimmer and swaps both buffers for the shared empty array; a later flush
        // while enabled reallocates them.
        this.enabled = false;
        this.paddingSize = 0;
        byte[] emptyBuffer = DecoderUtils.EMPTY_BYTE_ARRAY;
        this.maybeSilenceBuffer = emptyBuffer;
        this.paddingBuffer = emptyBuffer;
    }

    @Override
    public boolean isActive() {
        return this.enabled;
    }

    @Override
    public void queueInput(ByteBuffer byteBuffer) {
        // Stops as soon as the output buffer holds unread bytes, so input can be left unconsumed
        // once a chunk has been produced.
        while (byteBuffer.hasRemaining() && !this.outputBuffer.hasRemaining()) {
            int currentState = this.state;
            if (currentState != 0) {
                if (currentState == 1) {
                    int limit = byteBuffer.limit();
                    int noisePosition = findNoisePosition(byteBuffer);
                    int noiseBytes = noisePosition - byteBuffer.position();
                    byte[] silenceBuffer = this.maybeSilenceBuffer;
                    int capacity = silenceBuffer.length;
                    int size = this.maybeSilenceBufferSize;
                    int freeSpace = capacity - size;
                    // Noise arrived before the buffer filled, so the quiet run was too short to
                    // cut: it is emitted, and state 0 then passes on the quiet bytes that still
                    // precede the noise.
                    if (noisePosition < limit && noiseBytes < freeSpace) {
                        output(silenceBuffer, size);
                        this.maybeSilenceBufferSize = 0;
                        this.state = 0;
                    } else {
                        // Otherwise as much quiet audio as fits is copied in, with the temporary
                        // limit bounding the copy.
                        int min = Math.min(noiseBytes, freeSpace);
                        byteBuffer.limit(byteBuffer.position() + min);
                        byteBuffer.get(this.maybeSilenceBuffer, this.maybeSilenceBufferSize, min);
                        int newSize = this.maybeSilenceBufferSize + min;
                        this.maybeSilenceBufferSize = newSize;
                        byte[] filledBuffer = this.maybeSilenceBuffer;
                        // A full buffer means the silence has reached the minimum length.
                        if (newSize == filledBuffer.length) {
                            if (this.hasOutputNoise) {
                                // After earlier output, the first paddingSize bytes go out as a
                                // trailing pad and the last paddingSize are held back, so both are
                                // left out of the skip; e.g. 26460 bytes with 3528 padding skip
                                // (26460-7056)/4 = 4851 frames.
                                output(filledBuffer, this.paddingSize);
                                this.skippedFrames += (this.maybeSilenceBufferSize - (this.paddingSize * 2)) / this.bytesPerFrame;
                            } else {
                                // With nothing output yet, only the held-back tail is kept:
                                // (26460-3528)/4 = 5733 frames.
                                this.skippedFrames += (newSize - this.paddingSize) / this.bytesPerFrame;
                            }
                            // The input is fully consumed up to the temporary limit here, so the
                            // new padding comes entirely from the end of maybeSilenceBuffer.
                            updatePaddingBuffer(byteBuffer, this.maybeSilenceBuffer, this.maybeSilenceBufferSize);
                            this.maybeSilenceBufferSize = 0;
                            this.state = 2;
                        }
                        byteBuffer.limit(limit);
                    }
                } else if (currentState != 2) {
                    throw new IllegalStateException();
                } else {
                    int limit = byteBuffer.limit();
                    int noisePosition = findNoisePosition(byteBuffer);
                    // Limiting the input to the noise start makes the skip count and the padding
                    // update cover only the quiet bytes.
                    byteBuffer.limit(noisePosition);
                    this.skippedFrames += byteBuffer.remaining() / this.bytesPerFrame;
                    updatePaddingBuffer(byteBuffer, this.paddingBuffer, this.paddingSize);
                    // On noise, the pad is emitted ahead of it and state 0 takes over; without
                    // noise, the limit already equals the original one.
                    if (noisePosition < limit) {
                        output(this.paddingBuffer, this.paddingSize);
                        this.state = 0;
                        byteBuffer.limit(limit);
                    }
                }
            } else {
                int limit = byteBuffer.limit();
                // At most one silence buffer's worth of input is examined per pass.
                byteBuffer.limit(Math.min(limit, byteBuffer.position() + this.maybeSilenceBuffer.length));
                int searchLimit = byteBuffer.limit();
                // Search backwards for the last sample above the threshold, rounded up to a full frame.
                int noiseLimit;
                int index = searchLimit - 2;
                while (true) {
                    if (index >= byteBuffer.position()) {
                        if (Math.abs((int) byteBuffer.getShort(index)) > this.silenceThreshold) {
                            int frameSize = this.bytesPerFrame;
                            // e.g. with 4-byte frames, a loud sample at index 10 gives 8 + 4 = 12,
                            // so the whole frame holding it is included in the output.
                            noiseLimit = ((index / frameSize) * frameSize) + frameSize;
                            break;
                        }
                        index -= 2;
                    } else {
                        noiseLimit = byteBuffer.position();
                        break;
                    }
                }
                // No loud sample in the window: the state switches to 1 without consuming
                // anything, so the same bytes are buffered on the next pass.
                if (noiseLimit == byteBuffer.position()) {
                    this.state = 1;
                } else {
                    byteBuffer.limit(noiseLimit);
                    int remaining = byteBuffer.remaining();
                    replaceOutputBuffer(remaining).put(byteBuffer).flip();
                    if (remaining > 0) {
                        this.hasOutputNoise = true;
                    }
                }
                // Quiet bytes after the last loud frame stay in the input for a later pass.
                byteBuffer.limit(limit);
            }
        }
    }

    /**
     * Steps through the input one 2-byte sample at a time, without moving its position, and
     * returns the limit when every sample is quiet.
     */
    public final int findNoisePosition(ByteBuffer byteBuffer) {
        for (int position = byteBuffer.position(); position < byteBuffer.limit(); position += 2) {
            if (Math.abs((int) byteBuffer.getShort(position)) > this.silenceThreshold) {
                int frameSize = this.bytesPerFrame;
                // Rounds down to the start of the frame; e.g. a loud sample at 14 with 4-byte
                // frames gives 12.
                return (position / frameSize) * frameSize;
            }
        }
        return byteBuffer.limit();
    }

    public final void output(byte[] data, int length) {
        // Copies the first length bytes into the buffer returned by replaceOutputBuffer, then
        // flips it for reading.
        replaceOutputBuffer(length).put(data, 0, length).flip();
        if (length > 0) {
            this.hasOutputNoise = true;
        }
    }

    /**
     * Fills paddingBuffer with the last paddingSize bytes of data[0, length) followed by the
     * input's remaining bytes, and consumes all remaining input; e.g. paddingSize 3528 with 500
     * bytes remaining takes 3028 bytes from the end of data and 500 from the input.
     */
    public final void updatePaddingBuffer(ByteBuffer byteBuffer, byte[] data, int length) {
        int min = Math.min(byteBuffer.remaining(), this.paddingSize);
        int fromData = this.paddingSize - min;
        // When data is paddingBuffer itself, arraycopy handles the overlap and moves the kept
        // bytes to the front. length must be at least paddingSize minus the remaining input.
        System.arraycopy(data, length - fromData, this.paddingBuffer, 0, fromData);
        // Input bytes before the last min are skipped, so only the newest are kept.
        byteBuffer.position(byteBuffer.limit() - min);
        byteBuffer.get(this.paddingBuffer, fromData, min);
    }
}
