/*
 * Tracks one native crash session at a time: beginSession records the id, builds a
 * SessionStartTask and runs it only when collection is enabled. Session files come from the
 * injected provider, which createFileStore wraps and the existence checks query.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.internal.model.StaticSessionData;

import java.io.File;

public class CrashlyticsSessionManager implements NativeCrashComponent {

    public SessionListener sessionListener;
    public String sessionId;
    public final SessionFilesProvider fileStore;
    public static CrashlyticsSessionManager INSTANCE;

    public boolean collectionEnabled;

    public CrashlyticsSessionManager(@NonNull SessionFilesProvider fileStore, boolean collectionEnabled) {
        this.fileStore = fileStore;
        this.collectionEnabled = collectionEnabled;
    }

    @NonNull
    @Override
    public NativeSessionFiles createFileStore(@NonNull String sessionId) {
        return new FileNativeSessionFiles(this.fileStore.getSessionFiles(sessionId));
    }

    @Override
    public boolean hasActiveSession() {
        // A session counts as active only after beginSession has set an id and that session's file
        // exists on disk.
        return sessionId != null && sessionFileExists(sessionId);
    }

    @Override
    public synchronized void beginSession(@NonNull String sessionId, @NonNull String generator, long startedAtSeconds, @NonNull StaticSessionData staticSessionData) {

            this.sessionId = sessionId;
            sessionListener = new SessionStartTask(this, sessionId, generator, startedAtSeconds, staticSessionData);

        // With collection disabled the task is still kept as sessionListener but is not executed
        // here.
        if (this.collectionEnabled) {
            ((SessionStartTask) this.sessionListener).execute();
        }
    }

    @Override
    public boolean sessionFileExists(@NonNull String sessionId) {
        final File sessionFile = this.fileStore.getSessionFiles(sessionId).file;
        // A provider that returns no file is treated as no session.
        return sessionFile != null && sessionFile.exists();
    }

    public interface SessionListener {

    }
}
