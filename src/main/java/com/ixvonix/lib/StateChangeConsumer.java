/*
 * Delivers one fixed MRAID state to each MraidInteractor callback passed to accept by calling
 * processStateChange with the state captured at construction; arguments of any other type fail the
 * cast.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidStateMachineFactory;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;

public final class StateChangeConsumer implements Consumer {
    public final MraidStateMachineFactory.State state;

    public StateChangeConsumer(MraidStateMachineFactory.State state) {
        this.state = state;
    }

    @Override
    public final void accept(Object obj) {
        ((MraidInteractor.Callback) obj).processStateChange(this.state);
    }
}
