/*
 * A two-argument suspend lambda whose body hands the repository and purchase set it was built with
 * to BillingRepository.processPurchases and completes with Unit. create copies that pair into a
 * new instance tied to the completion, and invoke starts that copy's body.
 */
package com.ixvonix.lib;

import java.util.Set;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * The coroutine that BillingRepository launches for the purchases a purchase flow delivered: it
 * checks them and hands them on to consumption or acknowledgement, off the main thread.
 */
public final class ProcessPurchasesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    private final BillingRepository repository;
    private final Set<Purchase> purchases;

    public ProcessPurchasesCoroutine(BillingRepository repository, Set<Purchase> purchases, Continuation continuation) {
        // Arity 2 is the scope and completion that invoke takes.
        super(2, continuation);
        this.repository = repository;
        this.purchases = purchases;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ProcessPurchasesCoroutine(repository, purchases, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ProcessPurchasesCoroutine) (Continuation) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown here, before any purchase is processed.
        ResultKt.throwOnFailure(result);
        BillingRepository.processPurchases(repository, purchases);
        return Unit.INSTANCE;
    }
}
