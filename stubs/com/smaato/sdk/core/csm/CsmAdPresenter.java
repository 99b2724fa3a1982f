// Stand-in for Smaato's CsmAdPresenter (com.smaato.sdk.core.csm), a mediated ad's presenter, and its listener:
// the Smaato SDK is not served here.
package com.smaato.sdk.core.csm;

public interface CsmAdPresenter {
    interface Listener {
        void onAdFailedToLoad(CsmAdPresenter presenter);
    }
}
