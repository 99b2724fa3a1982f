// Stand-in for InMobi's InMobiAdRequestStatus (com.inmobi.ads), why a load failed: the InMobi SDK is not
// served here. The stand-in banner never fails, so none is made.
package com.inmobi.ads;

public final class InMobiAdRequestStatus {
    private final String message;

    InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
