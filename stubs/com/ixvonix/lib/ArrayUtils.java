// Stands in for renamed Kotlin library facades that the code calls as ArrayUtils: kotlinx.coroutines'
// Job and CoroutineScope builders, launch and isActive, and the standard library's throwOnFailure.
// Each call hands on to the library. transform and resolveOrientation are the Smaato SDK's helpers (not served
// here) that its pieces reach under the same name; the collection helpers (collection sizes, lazy values,
// read-only sets), closeChannel and save are those that renamed Ktor and stdlib pieces call under this name.
package com.ixvonix.lib;

import kotlin.ResultKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import com.smaato.sdk.core.util.fi.Function;
import com.smaato.sdk.core.util.fi.Supplier;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static boolean isActive(CoroutineScope scope) {
        return CoroutineScopeKt.isActive(scope);
    }

    /** Job(parent); the mask and marker of the default-arguments form are ignored. */
    public static CompletableJob createJob(Job parent, int mask, Object marker) {
        return JobKt.Job(parent);
    }

    public static CoroutineScope createScope(CoroutineContext context) {
        return CoroutineScopeKt.CoroutineScope(context);
    }

    /** launch(scope, context, start, block) with the defaults of a null context or start. */
    @SuppressWarnings("unchecked")
    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
                             BinaryInvoker block, int mask, Object marker) {
        return BuildersKt.launch(scope, context != null ? context : EmptyCoroutineContext.INSTANCE,
                start != null ? start : CoroutineStart.DEFAULT, (receiver, continuation) -> block.invoke(receiver, continuation));
    }

    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** collectionSizeOrDefault: the size of a collection, else the default. */
    public static int collectionSizeOrDefault(Iterable<?> iterable, int defaultSize) {
        return iterable instanceof java.util.Collection ? ((java.util.Collection<?>) iterable).size() : defaultSize;
    }

    /** mapCapacity: the capacity of a hash map that holds that many entries without growing. */
    public static int mapCapacity(int expectedSize) {
        return expectedSize < 3 ? expectedSize + 1 : expectedSize < (1 << 30) ? (int) (expectedSize / 0.75F + 1.0F) : Integer.MAX_VALUE;
    }

    /** lazy(initializer): a synchronized lazy value. */
    public static <T> LazyValue<T> lazy(Producer<? extends T> initializer) {
        return new SafeLazy<>(initializer);
    }

    /** The read-only view of a set. */
    public static <T> java.util.Set<T> unmodifiable(java.util.Set<? extends T> set) {
        return java.util.Collections.unmodifiableSet(set);
    }

    public static char lowercaseChar(char c) {
        return Character.toLowerCase(c);
    }

    /** close() of a byte channel: it reads to its end and then ends. */
    public static boolean closeChannel(BufferedByteChannel channel) {
        return channel.close(null);
    }

    /** save() of a Ktor call: a call that keeps its response body. */
    public static HttpClientCall save(HttpClientCall call) {
        return call.save();
    }

    /** function applied to value, or null for a null value. */
    public static <T, R> R transform(T value, Function<T, R> function) {
        return value == null ? null : function.apply(value);
    }

    /**
     * The orientation (Configuration.ORIENTATION_*) an activity asks for; where it asks for none of portrait and
     * landscape, the one current gives.
     */
    public static Integer resolveOrientation(int requestedOrientation, Supplier<Integer> current) {
        switch (requestedOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                return Configuration.ORIENTATION_PORTRAIT;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                return Configuration.ORIENTATION_LANDSCAPE;
            default:
                return current.get();
        }
    }
}
