/*
 * Declares a byte channel interface whose Companion exposes an Empty channel. The Companion's
 * static block records a property reference named Empty and hands EmptyChannelSupplier to
 * ArrayUtils.lazy, and getEmpty returns that holder's value cast to ByteReadChannel. The
 * supplier's result is a channel that has been closed right after it was built.
 */
package com.ixvonix.lib;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;

public interface ByteReadChannel {
    Companion COMPANION = Companion.INSTANCE;

    boolean a(Throwable th);

    Throwable b();

    int c();

    Object e(byte[] bArr, int i, int i2, Continuation<? super Integer> continuation);

    Object g(long j, int i, Continuation<? super ReadPacket> continuation);

    Object i(WritableBuffer buffer, Continuation<? super Integer> continuation);

    boolean l();

    final class Companion {
        public static final LazyValue<ResultListener> emptyChannel;
        public static final KProperty<Object>[] delegates;
        public static final Companion INSTANCE = new Companion();

        public final ByteReadChannel getEmpty() {
            return (ByteReadChannel) emptyChannel.getValue();
        }

        public static final class EmptyChannelSupplier extends ArityLambda implements Producer {
            public static final EmptyChannelSupplier INSTANCE = new EmptyChannelSupplier();

            @Override
            public Object invoke() {
                // Builds a BufferedByteChannel over BufferDefaults.EMPTY and closes it before
                // returning, so the caller gets a channel that is already closed.
                BufferedByteChannel channel = new BufferedByteChannel(false, BufferDefaults.EMPTY, 8);
                ArrayUtils.closeChannel(channel);
                return channel;
            }

            public EmptyChannelSupplier() {
                super(0);
            }
        }

        static {
            delegates = new KProperty[]{new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ByteReadChannel.Companion.class), "Empty", "getEmpty()Lio/ktor/utils/io/ByteReadChannel;")};
            // Runs after delegates is set and after INSTANCE is created, because static
            // initializers run in textual order.
            emptyChannel = ArrayUtils.lazy(EmptyChannelSupplier.INSTANCE);
        }
    }
}
