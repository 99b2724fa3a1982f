// Stand-in for Firebase Crashlytics' session file store (not served): where a session's files lie,
// under one directory.
package com.ixvonix.lib;

import java.io.File;

public class SessionFilesProvider {
    public final File directory;

    public SessionFilesProvider(File directory) {
        this.directory = directory;
    }

    public SessionFiles getSessionFiles(String sessionId) {
        return new SessionFiles(new File(directory, sessionId));
    }

    public static final class SessionFiles {
        public final File file;

        public SessionFiles(File file) {
            this.file = file;
        }
    }
}
