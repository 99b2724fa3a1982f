// Stand-in for Fetch2's Error, which the code names FetchError in com.ixvonix.lib (Fetch2 is not served
// here): why a download failed.
package com.ixvonix.lib;

public final class FetchError {
    private final String description;
    private final Throwable throwable;

    public FetchError(String description, Throwable throwable) {
        this.description = description;
        this.throwable = throwable;
    }

    public String getDescription() {
        return description;
    }

    /** The exception behind the error, or null. */
    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public String toString() {
        return "FetchError{" + description + "}";
    }
}
