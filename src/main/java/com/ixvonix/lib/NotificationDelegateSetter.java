/*
 * Runnable that turns the app's notification delegate to the Play services package on or off. It
 * acts only when the binder calling uid equals the app's own uid; otherwise it logs an error and
 * stops. Before changing the delegate it records proxy_notification_initialized in preferences,
 * and in every case it completes the given task with null.
 */
package com.ixvonix.lib;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class NotificationDelegateSetter implements Runnable {
    @NonNull
    public Context context;

    public boolean enabled;
    @NonNull
    public TaskCompletionSource completionSource;

    public NotificationDelegateSetter(@NonNull Context context, boolean enabled, @NonNull TaskCompletionSource taskCompletionSource) {
        this.context = context;
        this.enabled = enabled;
        this.completionSource = taskCompletionSource;
    }

    @Override
    public final void run() {
        Context context = this.context;
        boolean enabled = this.enabled;
        TaskCompletionSource taskCompletionSource = this.completionSource;
        try {
            int callingUid = Binder.getCallingUid();
            boolean isOwnProcess = true;
            if (callingUid != context.getApplicationInfo().uid) {
                isOwnProcess = false;
            }
            if (!isOwnProcess) {
                String packageName = String.valueOf(context.getPackageName());
                // The package name is appended to the message; when the name is empty, the prefix
                // is logged alone. Either way, nothing is changed.
                Log.e("FirebaseMessaging", packageName.length() != 0 ? "error configuring notification delegate for package ".concat(packageName) : new String("error configuring notification delegate for package "));
                return;
            }
            // The flag is written before the delegate is touched, so it is set even when enabling
            // or disabling then does nothing.
            SharedPreferences.Editor edit = PrefsExtensions.getPreferences(context).edit();
            edit.putBoolean("proxy_notification_initialized", true);
            edit.apply();
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // Enabling sets the delegate unconditionally, replacing whatever was there.
            if (enabled) {
                notificationManager.setNotificationDelegate("com.google.android.gms");
                return;
            }
            String notificationDelegate = notificationManager.getNotificationDelegate();
            // Disabling clears the delegate only when it currently names the Play services
            // package, so a delegate that points to any other package is left alone.
            if (!"com.google.android.gms".equals(notificationDelegate)) {
                return;
            }
            notificationManager.setNotificationDelegate(null);
        } finally {
            // Runs after a uid mismatch, an early return or an exception alike, so waiters on the
            // task always get a result; trySetResult has no effect if the task is already
            // complete.
            taskCompletionSource.trySetResult(null);
        }
    }
}
