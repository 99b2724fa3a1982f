/*
 * Returns the captured Intent to its IntentTaskService through finishIntent once the Task
 * completes, whatever the outcome.
 */
package com.ixvonix.lib;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class IntentDispatchListener implements OnCompleteListener {
    /**
     * Both fields are mutable, but only the constructor assigns them here.
     */
    @NonNull
    public IntentTaskService service;
    @NonNull
    public Intent intent;

    public IntentDispatchListener(@NonNull IntentTaskService intentTaskService, @NonNull Intent intent) {
        this.service = intentTaskService;
        this.intent = intent;
    }

    @Override
    public final void onComplete(@NonNull Task task) {
        this.service.finishIntent(this.intent);
    }
}
