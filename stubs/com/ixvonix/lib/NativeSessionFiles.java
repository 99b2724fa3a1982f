// Stand-in for Firebase Crashlytics' native session files (not served): the files of one session.
package com.ixvonix.lib;

import java.io.File;

public interface NativeSessionFiles {
    File getSessionFile();
}
