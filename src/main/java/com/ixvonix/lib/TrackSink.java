/*
 * Sink for one media track. It receives the track's format, sample bytes read from a DataReader or
 * a ByteReader, and sample metadata. commitSample marks a sample by time, flags, size and offset,
 * with optional encryption data. CryptoData bundles those encryption settings as a value type.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;

import java.io.IOException;
import java.util.Arrays;

public interface TrackSink {

    int appendFromReader(DataReader dataReader, int length, boolean allowEndOfInput, int part) throws IOException;

    int appendReaderData(DataReader dataReader, int length, boolean allowEndOfInput) throws IOException;

    void setFormat(Format format);

    void commitSample(long timeUs, int flags, int size, int offset, @Nullable CryptoData cryptoData);

    void appendParsableData(ByteReader data, int length);

    void appendParsableRange(ByteReader data, int length, int part);

    final class CryptoData {
        public final int clearBlocks;
        /**
         * Stored as passed in, without a copy, so later changes to the array change equals and
         * hashCode.
         */
        public final byte[] encryptionKey;
        public final int encryptedBlocks;
        public final int cryptoMode;

        public CryptoData(int cryptoMode, byte[] encryptionKey, int encryptedBlocks, int clearBlocks) {
            this.cryptoMode = cryptoMode;
            this.encryptionKey = encryptionKey;
            this.encryptedBlocks = encryptedBlocks;
            this.clearBlocks = clearBlocks;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || CryptoData.class != obj.getClass()) {
                return false;
            }
            CryptoData cryptoData = (CryptoData) obj;
            // The key is compared by contents, so two instances holding separate but equal arrays
            // are equal.
            return this.cryptoMode == cryptoData.cryptoMode && this.encryptedBlocks == cryptoData.encryptedBlocks && this.clearBlocks == cryptoData.clearBlocks && Arrays.equals(this.encryptionKey, cryptoData.encryptionKey);
        }

        @Override
        public int hashCode() {
            // Uses the usual multiplier-31 chain, with the key hashed by contents to match equals.
            // Example with cryptoMode 1, key hash k, 2 encrypted and 3 clear blocks:
            // ((1*31+k)*31+2)*31+3; int overflow simply wraps.
            return (((((this.cryptoMode * 31) + Arrays.hashCode(this.encryptionKey)) * 31) + this.encryptedBlocks) * 31) + this.clearBlocks;
        }
    }
}
