// Stand-in for SafeDK's BoltsFilesBridge (build-time ad-review instrumentation, which wraps the app's file
// streams): a pass-through that opens the real stream.
package com.safedk.android.internal.partials;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public final class BoltsFilesBridge {
    private BoltsFilesBridge() {
    }

    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        return new FileOutputStream(file);
    }
}
