/*
 * Stateless factory whose shared instance creates a fresh ad state machine on every get call, so
 * callers never share one.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.csm.CsmAdStateMachine;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;

public final class CsmAdStateMachineFactory implements ClassFactory {
    public static final CsmAdStateMachineFactory INSTANCE = new CsmAdStateMachineFactory();

    @Override
    public final Object get(DiConstructor diConstructor) {
        return CsmAdStateMachine.newInstance();
    }
}
