// Stand-in for the Smaato SDK's AdStateMachine (com.smaato.sdk.core.ad; the SDK is not served here): the states
// of an ad, in the library's order.
package com.smaato.sdk.core.ad;

public final class AdStateMachine {
    private AdStateMachine() {
    }

    public enum State {
        INIT,
        CREATED,
        ON_SCREEN,
        IMPRESSED,
        CLICKED,
        COMPLETE,
        TO_BE_DELETED
    }
}
