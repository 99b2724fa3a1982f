/*
 * Reads bytes through a StreamSource: the source is opened with the stored StreamSpec only on the
 * first read, each read is passed through to it, and bytesRead keeps a running total. Closing
 * closes the source at most once, and any read after close fails the state check.
 */
package com.ixvonix.lib;

import java.io.IOException;
import java.io.InputStream;

/** An {@link InputStream} that obtains data from a {@link StreamSource}. */
public final class DataSourceInputStream extends InputStream {

  public final StreamSource dataSource;
  public final StreamSpec dataSpec;

  /**
   * Reused buffer for the single-byte read(), so each call does not allocate.
   */
  public final byte[] singleByte;

  public boolean opened;
  public boolean closed;

  public long bytesRead;

  /**
   * @param dataSource The wrapped {@link StreamSource}.
   * @param dataSpec The {@link StreamSpec} to open.
   */
  public DataSourceInputStream(StreamSource dataSource, StreamSpec dataSpec) {
    this.opened = false;
    this.closed = false;
    this.dataSource = dataSource;
    this.dataSpec = dataSpec;
    this.singleByte = new byte[1];
  }

  @Override
  public void close() throws IOException {
    if (!closed) {
      dataSource.close();
      closed = true;
    }
  }

  @Override
  public int read() throws IOException {
    // Masking with 0xFF maps the signed byte to 0..255, so a byte of 0xFF returns 255 and is not
    // mistaken for end of stream (-1).
    return read(singleByte) != -1 ? singleByte[0] & 0xFF : -1;
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    return read(buffer, 0, buffer.length);
  }

  @Override
  public int read(byte[] buffer, int offset, int length) throws IOException {
    Assertions.checkState(!closed);
    if (!opened) {
      // Opening lazily means a failure to open surfaces from the first read call, not from the
      // constructor.
      dataSource.open(dataSpec);
      opened = true;
    }
    int numBytesRead = dataSource.read(buffer, offset, length);
    // End of stream returns before the total is updated, so the -1 is never added to bytesRead.
    if (numBytesRead == -1) {
      return -1;
    }
    bytesRead += numBytesRead;
    return numBytesRead;
  }
}
