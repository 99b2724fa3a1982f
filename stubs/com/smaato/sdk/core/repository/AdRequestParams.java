// Stand-in for Smaato's AdRequestParams (com.smaato.sdk.core.repository), the extra parameters of an ad request:
// the Smaato SDK is not served here.
package com.smaato.sdk.core.repository;

public final class AdRequestParams {
    private final String ubUniqueId;

    public AdRequestParams(String ubUniqueId) {
        this.ubUniqueId = ubUniqueId;
    }

    public String getUBUniqueId() {
        return ubUniqueId;
    }
}
