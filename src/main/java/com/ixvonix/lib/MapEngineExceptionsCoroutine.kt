package com.ixvonix.lib

// Writer body that copies the input channel into the output; a failure cancels the input.
internal fun mapEngineExceptionsCoroutine(
    input: ByteReadChannel,
    output: ByteWriteChannel
): suspend WriterScope.() -> Unit = {
    try {
        input.copyTo(output, Long.MAX_VALUE)
    } catch (cause: Throwable) {
        // The failure is not rethrown; it ends this writer and cancels the input with the cause.
        input.cancel(cause)
    }
}
