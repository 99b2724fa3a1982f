/*
 * Parses a packet stream by first collecting header packets and then sizing audio packets for the
 * base reader. readHeaders treats the first packet as stream info and builds the format from it.
 * It takes a packet whose first byte has its low seven bits equal to 3 as a seek table and creates
 * a seeker, then stops at the first packet starting with 0xFF, attaching that seeker. setup and
 * seeker persist across packets until reset(true) clears them.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Objects;

import org.checkerframework.checker.nullness.qual.EnsuresNonNullIf;

public final class OggStreamReader extends StreamReaderBase {
    @Nullable
    public StreamMetadata setup;
    @Nullable
    public OggStreamReader.a seeker;

    @Override
    public long preparePayload(ByteReader parsableByteArray) {
        byte[] bArr = parsableByteArray.data;
        // Only packets starting with 0xFF are handled here.
        if ((bArr[0] & 255) != 255) {
            return -1L;
        }
        // The code handed to readBlockSizeSamples is the high nibble of the third byte, so 0x6A
        // gives 6; for codes 6 and 7 the reader first skips four bytes and reads a UTF-8 encoded
        // long.
        int i = (bArr[2] & 255) >> 4;
        if (i == 6 || i == 7) {
            parsableByteArray.skipBytes(4);
            parsableByteArray.readUtf8EncodedLong();
        }
        int c = FrameHeaderReader.readBlockSizeSamples(parsableByteArray, i);
        // Rewinds so that the payload is read again from its first byte after sizing.
        parsableByteArray.setPosition(0);
        return (long) c;
    }

    @Override
    @EnsuresNonNullIf(expression = {"#3.format"}, result = false)
    public boolean readHeaders(ByteReader parsableByteArray, long j, StreamReaderBase.HeaderInfo bVar) {
        boolean z;
        byte[] bArr = parsableByteArray.data;
        StreamMetadata metadata = this.setup;
        if (metadata == null) {
            // The very first packet seen, whatever its content, seeds setup from offset 17 and
            // builds the format from bytes 9 up to limit.
            this.setup = new StreamMetadata(bArr, 17);
            bVar.format = this.setup.buildFormat(Arrays.copyOfRange(bArr, 9, parsableByteArray.limit), null);
            return true;
        } else if ((bArr[0] & 127) == 3) {
            StreamMetadata.SeekTable seekTable = y5.N0(parsableByteArray);
            StreamMetadata withTable = metadata.withSeekTable(seekTable);
            this.setup = withTable;
            this.seeker = new OggStreamReader.a(withTable, seekTable);
            return true;
        } else {
            if ((bArr[0] & 255) == 255) {
                z = true;
            } else {
                z = false;
            }
            // Packets that match none of the cases are skipped while header reading continues.
            if (!z) {
                return true;
            }
            OggStreamReader.a oggSeeker = this.seeker;
            if (oggSeeker != null) {
                // Records the size passed in on the seeker, replacing the -1 it started with;
                // createSeekMap checks that value.
                oggSeeker.totalSize = j;
                bVar.seeker = oggSeeker;
            }
            // Returning false ends header reading, and the format from the first packet must be
            // set by then.
            Objects.requireNonNull(bVar.format);
            return false;
        }
    }

    @Override
    public void reset(boolean z) {
        super.reset(z);
        // Only a full reset drops the stream info and the seeker, so the next packet is treated as
        // the first again.
        if (z) {
            this.setup = null;
            this.seeker = null;
        }
    }

    public static final class a implements PageSeeker {
        public long seekOffset;
        public StreamMetadata setup;
        public StreamMetadata.SeekTable seekTable;
        public long totalSize;

        public a(StreamMetadata metadata, StreamMetadata.SeekTable seekTable) {
            this.setup = metadata;
            this.seekTable = seekTable;
            this.totalSize = -1;
            this.seekOffset = -1;
        }

        @Override
        public long read(ExtractorInput defaultExtractorInput) {
            // Reports a pending seek once: with seekOffset 100 it returns -102 and resets the
            // offset to -1, so later calls return -1. Adding 2 keeps every reported value at -2 or
            // below, apart from that -1.
            long j = this.seekOffset;
            if (j < 0) {
                return -1;
            }
            long j2 = -(j + 2);
            this.seekOffset = -1;
            return j2;
        }

        @Override
        public SeekMap2 createSeekMap() {
            boolean z;
            if (this.totalSize != -1) {
                z = true;
            } else {
                z = false;
            }
            y5.n(z);
            return new SeekTableMap(this.setup, this.totalSize);
        }

        @Override
        public void startSeek(long j) {
            long[] jArr = this.seekTable.sampleNumbers;
            // Keeps the sampleNumbers entry that binarySearchFloor finds for the requested value
            // until the next read.
            this.seekOffset = jArr[DecoderUtils.binarySearchFloor(jArr, j, true, true)];
        }
    }
}
