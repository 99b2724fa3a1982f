/*
 * Chains after a task that yields an Integer, keeping the context and intent needed to start a
 * second task through MessagingServiceBinder.bind; any other outcome returns the incoming task
 * unchanged.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class IntentRetryContinuation implements Continuation {
    @NonNull
    public Context context;
    @NonNull
    public Intent intent;

    public IntentRetryContinuation(@NonNull Context context, @NonNull Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final @NonNull Object then(@NonNull Task task) {
        // On O and later the result is read with getResult, which throws if the task failed;
        // Runnable::run makes BindResultContinuation run on the thread that completes the bind
        // task.
        Context context = this.context;
        Intent intent = this.intent;
        // On Android O and later a 402 result falls back to binding to the service.
        return (PlatformVersion.isAtLeastO() && ((Integer) task.getResult()).intValue() == 402 ? MessagingServiceBinder.bind(context, intent).continueWith(Runnable::run, BindResultContinuation.INSTANCE) : task);
    }
}
