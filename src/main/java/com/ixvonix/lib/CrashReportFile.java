package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

import java.io.InputStream;

/**
 * A named crash-report attachment. getFile and getStream may return null, but getFileName never
 * does.
 */
public interface CrashReportFile {

    /**
     * Returns a {@link CrashlyticsReport.FilesPayload.File} that represents the file.
     *
     * @return the file.
     */
    @Nullable
    CrashlyticsReport.FilesPayload.File getFile();

    /**
     * Returns an {@link InputStream} containing the contents of the file.
     *
     * @return the file contents
     */
    @Nullable
    InputStream getStream();

    /**
     * Returns the file name of this {@link CrashReportFile}.
     *
     * @return the file name.
     */
    @NonNull
    String getFileName();
}
