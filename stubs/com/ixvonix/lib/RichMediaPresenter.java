// Stand-in for the Smaato SDK's rich media ad presenter, which the code names RichMediaPresenter (the SDK is not
// served here): the listener it reports to, while one is set, and its listener of the ad's changes of state.
package com.ixvonix.lib;

import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.util.StateMachine;

public final class RichMediaPresenter implements AdPresenter {
    public AdPresenter.Listener eventListener;
    public StateMachine.Listener stateListener;
}
