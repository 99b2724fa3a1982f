// Stand-in for Firebase Crashlytics' file-backed native session files (not served).
package com.ixvonix.lib;

import java.io.File;

public final class FileNativeSessionFiles implements NativeSessionFiles {
    public final SessionFilesProvider.SessionFiles files;

    public FileNativeSessionFiles(SessionFilesProvider.SessionFiles files) {
        this.files = files;
    }

    @Override
    public File getSessionFile() {
        return files.file;
    }
}
