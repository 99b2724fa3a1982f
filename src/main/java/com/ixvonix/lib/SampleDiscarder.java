/*
 * Track output that consumes and discards all sample data. Reads go into a fixed 4096-byte scratch
 * buffer that is overwritten each time, parsable input is skipped by advancing its position, and
 * format and sample metadata are ignored.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;

import java.io.EOFException;
import java.io.IOException;

public final class SampleDiscarder implements TrackSink {
  public final byte[] scratchBuffer = new byte[4096];

  @Override
  public int appendFromReader(DataReader dataReader, int i, boolean z, int i2) throws IOException {
    // Each call reads at most 4096 bytes; a request for 10000 returns no more than 4096, so
    // callers loop on the returned count.
    int min = Math.min(this.scratchBuffer.length, i);
    int read = dataReader.read(this.scratchBuffer, 0, min);
    // End of input yields -1 only when z allows it; otherwise it raises an EOFException.
    if (read == -1) {
      if (!z) {
        throw new EOFException();
      }
      return -1;
    }
    return read;
  }

  @Override
  public void appendParsableRange(ByteReader byteReader, int i, int i2) {
    byteReader.setPosition(byteReader.position + i);
  }

  @Override
  public int appendReaderData(DataReader dataReader, int i, boolean z) {
    try {
      return ExtractorHelpers.readData(this, dataReader, i, z);
    } catch (Throwable thrown) {
      // Any throwable from the helper, checked ones included, is rethrown as is without being
      // wrapped.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void appendParsableData(ByteReader byteReader, int i) {
    ExtractorHelpers.appendData(this, byteReader, i);
  }

  @Override
  public void setFormat(Format format) {
  }

  @Override
  public void commitSample(long j, int i, int i2, int i3, @Nullable TrackSink.CryptoData cryptoData) {
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
