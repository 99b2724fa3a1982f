/*
 * Runs when a service has held an intent too long: it logs a warning naming the intent's action
 * and then finishes the held request.
 */
package com.ixvonix.lib;

import android.util.Log;

import androidx.annotation.NonNull;

public final class ServiceTimeoutRunnable implements Runnable {
    @NonNull
    public IntentServiceConnection.IntentRequest intentHolder;
    
    public ServiceTimeoutRunnable(@NonNull IntentServiceConnection.IntentRequest holder) {
        this.intentHolder = holder;
    }
    
    @Override
    public void run() {
        IntentServiceConnection.IntentRequest holder = intentHolder;
        // The action may be null, which then prints as "null" in the message.
        String action = holder.intent.getAction();
        Log.w("FirebaseMessaging", "Service took too long to process intent: " + action + " App may get closed.");
        holder.finish();
    }
}
