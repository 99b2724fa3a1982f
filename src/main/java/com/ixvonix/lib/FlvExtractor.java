/*
 * Reads a tag-based media container. init supplies the output, sniff checks the stream prefix, and
 * read drives a four-state machine that returns after each handled tag. State 1 parses the 9-byte
 * file header and creates the audio and video readers, state 2 skips pending bytes, state 3 reads
 * an 11-byte tag header, and state 4 routes the payload to the audio, video or script reader. A
 * script tag with a known duration yields an index seek map; otherwise the first audio or video
 * tag publishes an unseekable one. seek sends the machine back to the file header or to the next
 * tag header.
 */
package com.ixvonix.lib;

import java.io.IOException;

import org.checkerframework.checker.nullness.qual.RequiresNonNull;

public final class FlvExtractor implements Extractor {
    public AudioTagReader audioReader;
    public final ByteReader fileHeaderBuffer;
    /**
     * Set once a seek map has been published, so only one is ever sent; from then on, script tags
     * are skipped.
     */
    public boolean outputSeekMapSent;
    /**
     * Parser state: 1 file header, 2 skip pending bytes, 3 tag header, 4 tag payload; any other
     * value makes read throw.
     */
    public int state;
    public ExtractorOutput output;
    public VideoTagReader videoReader;
    public final ByteReader prefixBuffer;
    public boolean sawFirstTag;
    public final ScriptTagReader scriptTagReader;
    public final ByteReader tagDataBuffer;
    public long tagTimestampUs;
    public final ByteReader tagHeaderBuffer;
    public int tagType;
    public int tagDataSize;
    public long timestampOffsetUs;
    /**
     * Number of bytes to skip before the next tag header; state 2 consumes it and resets it to 0.
     */
    public int previousTagSize;

    static {
        FlvExtractorFactory factory = FlvExtractorFactory.INSTANCE;
    }

    @Override
    public void release() {
    }

    @Override
    public void init(ExtractorOutput extractorOutput) {
        this.output = extractorOutput;
    }

    public FlvExtractor() {
        ByteReader byteReader = new ByteReader(4);
        this.prefixBuffer = byteReader;
        this.fileHeaderBuffer = new ByteReader(9);
        this.tagHeaderBuffer = new ByteReader(11);
        this.tagDataBuffer = new ByteReader();
        this.scriptTagReader = new ScriptTagReader();
        this.state = 1;
    }

    @Override
    public boolean sniff(ExtractorInput extractorInput) throws IOException {
        boolean found = false;
        extractorInput.peekFully(this.prefixBuffer.data, 0, 3);
        this.prefixBuffer.setPosition(0);
        if (this.prefixBuffer.readUnsignedInt24() != 4607062) {
            return false;
        }
        extractorInput.peekFully(this.prefixBuffer.data, 0, 2);
        this.prefixBuffer.setPosition(0);
        if ((this.prefixBuffer.readUnsignedShort() & 250) != 0) {
            return false;
        }
        extractorInput.peekFully(this.prefixBuffer.data, 0, 4);
        this.prefixBuffer.setPosition(0);
        int offset = this.prefixBuffer.readInt();
        // Resetting first makes the advance count from the start of the stream rather than from
        // the bytes already peeked.
        extractorInput.resetPeekPosition();
        extractorInput.advancePeekPosition(offset);
        extractorInput.peekFully(this.prefixBuffer.data, 0, 4);
        this.prefixBuffer.setPosition(0);
        if (this.prefixBuffer.readInt() == 0) {
            found = true;
        }
        return found;
    }

    @Override
    public void seek(long position, long timeUs) {
        if (position == 0) {
            this.state = 1;
            this.sawFirstTag = false;
        } else {
            this.state = 3;
        }
        this.previousTagSize = 0;
    }

    @Override
    public int read(ExtractorInput extractorInput, TimestampHolder positionHolder) throws IOException {
        Assertions.checkStateNotNull(this.output);
        while (true) {
            int currentState = this.state;
            int handled = 1;
            if (currentState != 1) {
                int headerRead = 0;
                if (currentState == 2) {
                    extractorInput.skipFully(this.previousTagSize);
                    this.previousTagSize = 0;
                    this.state = 3;
                } else if (currentState == 3) {
                    // A false result leaves headerRead at 0, so read returns -1.
                    if (extractorInput.readFully(this.tagHeaderBuffer.data, 0, 11, true)) {
                        this.tagHeaderBuffer.setPosition(0);
                        int sign = this.tagHeaderBuffer.readUnsignedByte();
                        this.tagType = sign;
                        this.tagDataSize = this.tagHeaderBuffer.readUnsignedInt24();
                        this.tagTimestampUs = this.tagHeaderBuffer.readUnsignedInt24();
                        // The fourth byte supplies the top eight bits; for example, a field of 16
                        // with extension 0 gives 16, stored as 16000 after the multiply.
                        this.tagTimestampUs |= this.tagHeaderBuffer.readUnsignedByte() << 24;
                        this.tagTimestampUs *= 1000;
                        this.tagHeaderBuffer.skipBytes(3);
                        this.state = 4;
                        headerRead = 1;
                    }
                    if (headerRead == 0) {
                        return -1;
                    }
                } else if (currentState == 4) {
                    // Before the first tag is consumed, the raw tag time is used when a duration
                    // is known and 0 when it is not; after that, the offset is added.
                    long timestampUs = this.sawFirstTag ? this.timestampOffsetUs + this.tagTimestampUs : this.scriptTagReader.durationUs == -9223372036854775807L ? 0L : this.tagTimestampUs;
                    boolean consumed;
                    // Audio and video tags publish the unseekable map first, unless a script tag
                    // has already set an index map.
                    if (this.tagType == 8 && this.audioReader != null) {
                        maybeOutputSeekMap();
                        consumed = this.audioReader.consume(readTagPayload(extractorInput), timestampUs);
                    } else if (this.tagType == 9 && this.videoReader != null) {
                        maybeOutputSeekMap();
                        consumed = this.videoReader.consume(readTagPayload(extractorInput), timestampUs);
                    } else if (this.tagType == 18 && !this.outputSeekMapSent) {
                        consumed = this.scriptTagReader.consume(readTagPayload(extractorInput), timestampUs);
                        if (this.scriptTagReader.durationUs != -9223372036854775807L) {
                            this.output.setSeekMap(new IndexSeekMap(this.scriptTagReader.keyFrameTagPositions, this.scriptTagReader.keyFrameTimesUs, this.scriptTagReader.durationUs));
                            this.outputSeekMapSent = true;
                        }
                    } else {
                        extractorInput.skipFully(this.tagDataSize);
                        consumed = false;
                        handled = 0;
                    }
                    // Only a tag its reader reports as consumed sets the base offset. For example,
                    // with no duration and a first tag at 40000 us, the offset becomes -40000, so
                    // that tag maps to 0 and a later one at 80000 maps to 40000.
                    if (!this.sawFirstTag && consumed) {
                        this.sawFirstTag = true;
                        this.timestampOffsetUs = this.scriptTagReader.durationUs == -9223372036854775807L ? -this.tagTimestampUs : 0L;
                    }
                    // Every tag is followed by a 4-byte size field, which state 2 skips before
                    // reading the next header.
                    this.previousTagSize = 4;
                    this.state = 2;
                    if (handled != 0) {
                        return 0;
                    }
                } else {
                    throw new IllegalStateException();
                }
            } else {
                if (!extractorInput.readFully(this.fileHeaderBuffer.data, 0, 9, true)) {
                    return -1;
                }
                this.fileHeaderBuffer.setPosition(0);
                this.fileHeaderBuffer.skipBytes(4);
                int flags = this.fileHeaderBuffer.readUnsignedByte();
                // The flag masks select audio and video; readers are created only once, so
                // re-reading the header after a seek to 0 keeps the existing tracks.
                boolean hasAudio = (flags & 4) != 0;
                boolean hasVideo = (flags & 1) != 0;
                if (hasAudio && this.audioReader == null) {
                    this.audioReader = new AudioTagReader(this.output.track(8, 1));
                }
                if (hasVideo && this.videoReader == null) {
                    this.videoReader = new VideoTagReader(this.output.track(9, 2));
                }
                this.output.endTracks();
                // Skip the rest of the file header plus the first previous-tag-size field.
                this.previousTagSize = this.fileHeaderBuffer.readInt() - 9 + 4;
                // A declared offset of 9 leaves just the 4-byte size field to skip; a larger
                // offset also skips the extra header bytes.
                this.state = 2;
            }
        }
    }

    @RequiresNonNull({"extractorOutput"})
    public final void maybeOutputSeekMap() {
        if (!this.outputSeekMapSent) {
            this.output.setSeekMap(new SeekMap.Unseekable(-9223372036854775807L, 0L));
            this.outputSeekMapSent = true;
        }
    }

    public final ByteReader readTagPayload(ExtractorInput extractorInput) throws IOException {
        // Grows the shared buffer to the larger of double its size or the tag size; for example, a
        // 100-byte buffer and a 150-byte tag become 200 bytes. The limit is then set to the tag
        // size.
        if (this.tagDataSize > this.tagDataBuffer.data.length) {
            ByteReader buffer = this.tagDataBuffer;
            buffer.data = new byte[Math.max(buffer.data.length * 2, this.tagDataSize)];
            this.tagDataBuffer.limit = 0;
            this.tagDataBuffer.position = 0;
        } else {
            this.tagDataBuffer.setPosition(0);
        }
        this.tagDataBuffer.setLimit(this.tagDataSize);
        // Every call hands back the same buffer, so a payload stays valid only until the next tag
        // is read.
        extractorInput.readFully(this.tagDataBuffer.data, 0, this.tagDataSize);
        return this.tagDataBuffer;
    }
}
