// Stands in for a renamed grab-bag of Kotlin file facades (LazyKt.lazy, CloseableKt.closeFinally,
// CollectionsKt.collectionSizeOrDefault, MathKt.roundToInt): each member hands on to kotlin-stdlib; and the
// Smaato SDK's transform helper, handing on to ArrayUtils.transform.
package com.ixvonix.lib;

import java.io.Closeable;

public final class IoUtils {
    private IoUtils() {
    }

    /** A synchronized lazy value, as Kotlin's lazy { } makes. */
    public static <T> LazyValue<T> lazy(Producer<? extends T> initializer) {
        return new SynchronizedLazy<>(kotlin.LazyKt.lazy(initializer));
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }

    public static int collectionSizeOrDefault(Iterable<?> iterable, int defaultSize) {
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }

    public static int roundToInt(float value) {
        return kotlin.math.MathKt.roundToInt(value);
    }

    public static int roundToInt(double value) {
        return kotlin.math.MathKt.roundToInt(value);
    }

    /** function's result for value, or null where value is null. */
    public static <T, R> R transform(T value, com.smaato.sdk.core.util.fi.Function<T, R> function) {
        return ArrayUtils.transform(value, function);
    }

    /** The orientation the activity asks for, as ActivityOrientationFunction gives it. */
    public static Integer fromActivity(android.app.Activity activity) {
        return (Integer) ActivityOrientationFunction.INSTANCE.apply(activity);
    }

    /** Kotlin's lazy value seen as a LazyValue. */
    private static final class SynchronizedLazy<T> implements LazyValue<T>, java.io.Serializable {
        private final kotlin.Lazy<T> lazy;

        SynchronizedLazy(kotlin.Lazy<T> lazy) {
            this.lazy = lazy;
        }

        @Override
        public T getValue() {
            return lazy.getValue();
        }

        @Override
        public boolean isInitialized() {
            return lazy.isInitialized();
        }

        @Override
        public String toString() {
            return lazy.toString();
        }
    }
}
