// Stand-in for Play Billing's task that tells an acknowledge listener the service's answer (billing is not
// served).
package com.ixvonix.lib;

public final class AcknowledgeResultTask implements Runnable {
    public final BillingQueryCallable query;
    public final int responseCode;
    public final String debugMessage;

    public AcknowledgeResultTask(BillingQueryCallable query, int responseCode, String debugMessage) {
        this.query = query;
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    @Override
    public void run() {
        IntStringHolder result = new IntStringHolder();
        result.code = responseCode;
        result.message = debugMessage;
        query.listener.onAcknowledgePurchaseResponse(result);
    }
}
