// Stand-in for Fetch2's Download (com.tonyodev.fetch2, not served here): a request and how far it got.
package com.tonyodev.fetch2;

public interface Download {
    Request getRequest();

    int getId();

    Status getStatus();

    /** Bytes written to the file so far. */
    long getDownloaded();

    /** Length of the whole file, or -1 while unknown. */
    long getTotal();

    /** 0 to 100, or -1 while the length is unknown. */
    int getProgress();
}
