/*
 * Holds a byte buffer that grows on demand, along with an optional supplemental buffer, a timeUs
 * value and flags. ensureCapacity allocates or replaces data through createBuffer, and the
 * allocation mode given at construction decides whether that uses heap memory, direct memory or
 * fails. Bytes already written are carried over when the buffer grows. clear2 resets and flip2
 * flips both buffers together, so a writer clears, fills through ensureCapacity, then flips before
 * reading.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.checkerframework.checker.nullness.qual.EnsuresNonNull;

public class ByteBufferHolder extends BaseBuffer {
  public final int allocationMode;
  @Nullable
  public ByteBuffer data;
  public boolean endOfStream;
  public final BufferMetadata flags;
  public final int padding;
  public long timeUs;
  @Nullable
  public ByteBuffer supplementalData;

  public ByteBufferHolder(int bufferReplacementMode) {
    this.flags = new BufferMetadata();
    this.allocationMode = bufferReplacementMode;
    this.padding = 0;
  }

  public void clear2() {
    bufferFlags = 0;
    ByteBuffer byteBuffer = this.data;
    if (byteBuffer != null) {
      ((Buffer) byteBuffer).clear();
    }
    ByteBuffer byteBuffer2 = this.supplementalData;
    if (byteBuffer2 != null) {
      ((Buffer) byteBuffer2).clear();
    }
    this.endOfStream = false;
  }

  public final ByteBuffer createBuffer(int i) {
    int i2 = this.allocationMode;
    // Mode 1 allocates on the heap and mode 2 allocates direct memory; any other mode cannot grow
    // and reports the current capacity (0 when there is no buffer) against the requested size.
    if (i2 == 1) {
      return ByteBuffer.allocate(i);
    }
    if (i2 == 2) {
      return ByteBuffer.allocateDirect(i);
    }
    ByteBuffer byteBuffer = this.data;
    throw new InsufficientCapacityException(byteBuffer == null ? 0 : byteBuffer.capacity(), i);
  }

  @EnsuresNonNull({"data"})
  public void ensureCapacity(int i) {
    int i2 = i + this.padding;
    ByteBuffer byteBuffer = this.data;
    if (byteBuffer == null) {
      this.data = createBuffer(i2);
      return;
    }
    int capacity = byteBuffer.capacity();
    int position = byteBuffer.position();
    // Room is needed for the bytes already written before position plus the new request.
    int i3 = i2 + position;
    if (capacity >= i3) {
      this.data = byteBuffer;
      return;
    }
    ByteBuffer createBuffer = createBuffer(i3);
    createBuffer.order(byteBuffer.order());
    // Example: capacity 100, position 80 and a request of 50 need 130 bytes. A 130-byte buffer is
    // created, the old one is flipped to its first 80 bytes and copied in, and position ends at
    // 80.
    if (position > 0) {
      ((Buffer) byteBuffer).flip();
      createBuffer.put(byteBuffer);
    }
    this.data = createBuffer;
  }

  public final void flip2() {
    ByteBuffer byteBuffer = this.data;
    if (byteBuffer != null) {
      ((Buffer) byteBuffer).flip();
    }
    ByteBuffer byteBuffer2 = this.supplementalData;
    if (byteBuffer2 != null) {
      ((Buffer) byteBuffer2).flip();
    }
  }

  public final boolean isEndOfStream() {
    return hasFlag(1073741824);
  }

  public static final class InsufficientCapacityException extends IllegalStateException {
    public InsufficientCapacityException(int i, int i2) {
      super(StringUtils.concatToBuilder(44, "Buffer too small (", i, " < ", i2).append(")").toString());
    }
  }
}
