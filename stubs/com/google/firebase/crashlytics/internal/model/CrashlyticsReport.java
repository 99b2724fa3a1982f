// Stand-in for Crashlytics' internal report model (com.google.firebase:firebase-crashlytics, not served here):
// only the nested file type that the code names; no report is ever built or sent.
package com.google.firebase.crashlytics.internal.model;

public abstract class CrashlyticsReport {
    public abstract static class FilesPayload {
        public abstract static class File {
        }
    }
}
