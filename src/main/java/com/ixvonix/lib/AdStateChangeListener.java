/*
 * Reacts to transitions of a rich media ad's state machine on behalf of a presenter. Only the new
 * state matters: one state notifies the presenter's event listener, another unregisters the
 * presenter's state listener from the interactor, and the rest are ignored.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.ad.AdInteractor;
import com.smaato.sdk.core.ad.AdStateMachine;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Metadata;
import com.smaato.sdk.core.util.StateMachine;
import com.smaato.sdk.richmedia.ad.RichMediaAdInteractor;

import java.util.Objects;

public final class AdStateChangeListener implements StateMachine.Listener {
    public final RichMediaAdInteractor interactor;
    public final Logger logger;
    public final RichMediaPresenter presenter;

    public AdStateChangeListener(RichMediaPresenter richMediaPresenter, RichMediaAdInteractor richMediaAdInteractor, Logger logger) {
        this.presenter = richMediaPresenter;
        this.interactor = richMediaAdInteractor;
        this.logger = logger;
    }

    @Override
    public final void onStateChanged(Object obj, Object obj2, Metadata metadata) {
        RichMediaPresenter presenter = this.presenter;
        AdInteractor adInteractor = this.interactor;
        Logger logger = this.logger;
        // A null presenter throws here, before the state is examined.
        Objects.requireNonNull(presenter);
        // The new state must be an AdStateMachine.State. Ordinal 4 notifies through
        // ListenerNotifier only when eventListener is non-null, ordinal 6 removes
        // presenter.stateListener from the interactor, and any ordinal outside 0 to 6 is logged as
        // an error.
        switch (((AdStateMachine.State) obj2).ordinal()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
                return;
            case 4:
                com.smaato.sdk.core.util.Objects.onNotNull(presenter.eventListener, new ListenerNotifier(presenter));
                return;
            case 6:
                adInteractor.removeStateListener(presenter.stateListener);
                return;
            default:
                logger.error(LogDomain.AD, "Unexpected type of new state: %s", obj2);
                return;
        }
    }
}
