// Stand-in for Fetch2's Status (com.tonyodev.fetch2, not served here): where a download stands.
package com.tonyodev.fetch2;

public enum Status {
    QUEUED, DOWNLOADING, PAUSED, COMPLETED, FAILED, REMOVED
}
