// Stand-in for the IAB Open Measurement SDK's publisher of an ad session's state
// (com.iab.omid.library.pubnativenet.publisher): not served here. Named by decompiled SDK internals only. It
// keeps the last state published and when; nothing is sent.
package com.iab.omid.library.pubnativenet.publisher;

public class AdSessionStatePublisher {
    private String state;
    private long timestamp;

    public void a(String state, long timestamp) {
        this.state = state;
        this.timestamp = timestamp;
    }
}
