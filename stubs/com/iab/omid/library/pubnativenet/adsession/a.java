// Stand-in for the IAB Open Measurement SDK's ad session (com.iab.omid.library.pubnativenet.adsession, the
// shaded copy in PubNative's SDK, where the class is named `a`): not served here. Named by decompiled SDK
// internals only. A session has an id and a publisher of its state.
package com.iab.omid.library.pubnativenet.adsession;

import com.iab.omid.library.pubnativenet.publisher.AdSessionStatePublisher;

import java.util.UUID;

public class a {
    private final String adSessionId = UUID.randomUUID().toString();
    private final AdSessionStatePublisher adSessionStatePublisher = new AdSessionStatePublisher();

    public String getAdSessionId() {
        return adSessionId;
    }

    public AdSessionStatePublisher getAdSessionStatePublisher() {
        return adSessionStatePublisher;
    }
}
