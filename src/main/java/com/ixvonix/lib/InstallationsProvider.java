/*
 * Asynchronous access to an installation id and an auth token, which can be forced to refresh.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

public interface InstallationsProvider {
    @NonNull
    Task<AuthTokenResult> getAuthToken(boolean forceRefresh);

    @NonNull
    Task<String> getId();
}
