/*
 * Wraps an InputStream and a declared length as a response body, returning them from source and
 * contentLength; equality, hashing and text all use both values.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import java.io.InputStream;

public final class StreamResponseBody extends ResponseBody2 {
  public final InputStream stream;
  public final long length;

  /**
   * params is accepted but not stored.
   */
  public StreamResponseBody(InputStream stream, long length, StreamBodyParams params) {
    this.stream = stream;
    this.length = length;
  }

  @Override
  public long contentLength() {
    return length;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (other instanceof ResponseBody2) {
      ResponseBody2 that = (ResponseBody2) other;
      // Matches any ResponseBody2 through its source() and contentLength(), not only this class,
      // and compares streams with their own equals.
      return this.stream.equals(that.source())
          && this.length == that.contentLength();
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= stream.hashCode();
    h$ *= 1000003;
    // Folds the two 32-bit halves of length together; the compound assignment narrows the long
    // result to int.
    h$ ^= (length >>> 32) ^ length;
    return h$;
  }

  @NonNull
  @Override
  public InputStream source() {
    return stream;
  }

  @Override
  public String toString() {
    return "HttpBody{"
        + "source=" + stream
        + ", "
        + "contentLength=" + length
        + "}";
  }
}
