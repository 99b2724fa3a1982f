// Stand-in for Play Billing's task that tells an acknowledge listener its request failed (billing is not
// served): the service could not be reached.
package com.ixvonix.lib;

public final class AcknowledgeFailureTask implements Runnable {
    private static final int SERVICE_DISCONNECTED = -1;

    public final BillingQueryCallable query;
    public final Exception error;

    public AcknowledgeFailureTask(BillingQueryCallable query, Exception error) {
        this.query = query;
        this.error = error;
    }

    @Override
    public void run() {
        IntStringHolder result = new IntStringHolder();
        result.code = SERVICE_DISCONNECTED;
        result.message = "Service connection is disconnected.";
        query.listener.onAcknowledgePurchaseResponse(result);
    }
}
