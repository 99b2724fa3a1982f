// Stand-in for ktor-io's ByteBufferChannel under a renamed name, as a plain in-memory channel: it
// reads the bytes of the buffer it was made with until they run out, and once closed reads end
// (-1). a cancels it with a cause, b is the cause, c the bytes left, e and i read what is there, g
// reads a packet, l tells whether it is closed.
package com.ixvonix.lib;

import java.nio.ByteBuffer;
import java.util.concurrent.CancellationException;

import kotlin.coroutines.Continuation;

public final class BufferedByteChannel implements ResultListener {
    public final boolean autoFlush;
    private final ByteBuffer content;
    private boolean closed;
    private Throwable closedCause;
    private je5 listener;

    public BufferedByteChannel(boolean autoFlush, ByteBuffer initial, int reservedSize) {
        this.autoFlush = autoFlush;
        this.content = initial.duplicate();
    }

    public synchronized boolean close(Throwable cause) {
        if (closed) {
            return false;
        }
        closed = true;
        closedCause = cause;
        return true;
    }

    @Override
    public boolean a(Throwable th) {
        return close(th != null ? th : new CancellationException("Channel has been cancelled"));
    }

    @Override
    public synchronized Throwable b() {
        return closedCause;
    }

    @Override
    public synchronized int c() {
        return content.remaining();
    }

    @Override
    public synchronized Object e(byte[] bArr, int i, int i2, Continuation<? super Integer> continuation) {
        if (!content.hasRemaining()) {
            return closed ? -1 : 0;
        }
        int count = Math.min(i2, content.remaining());
        content.get(bArr, i, count);
        return count;
    }

    @Override
    public synchronized Object g(long j, int i, Continuation<? super ReadPacket> continuation) {
        byte[] bytes = new byte[(int) Math.min(j, content.remaining())];
        content.get(bytes);
        return new ReadPacket(bytes);
    }

    @Override
    public synchronized Object i(WritableBuffer buffer, Continuation<? super Integer> continuation) {
        if (!content.hasRemaining()) {
            return closed ? -1 : 0;
        }
        int count = Math.min(buffer.buffer.remaining(), content.remaining());
        for (int k = 0; k < count; k++) {
            buffer.buffer.put(content.get());
        }
        return count;
    }

    @Override
    public synchronized boolean l() {
        return closed;
    }

    @Override
    public void setListener(je5 listener) {
        this.listener = listener;
    }
}
