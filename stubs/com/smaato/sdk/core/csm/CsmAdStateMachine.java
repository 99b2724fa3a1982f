// Stand-in for Smaato's CsmAdStateMachine (com.smaato.sdk.core.csm), the state of a mediated ad: the Smaato SDK is
// not served here.
package com.smaato.sdk.core.csm;

public final class CsmAdStateMachine {
    private CsmAdStateMachine() {
    }

    public static CsmAdStateMachine newInstance() {
        return new CsmAdStateMachine();
    }
}
