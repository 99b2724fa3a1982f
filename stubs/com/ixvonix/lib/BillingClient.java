// Stand-in for Play Billing's BillingClient (com.android.billingclient:billing is not served, and no Play
// Store is here), under the obfuscated method names the code calls. It answers UNPAID: it connects, owns no
// purchase, answers product queries with the ids asked for (see SkuDetails), and every purchase flow ends as
// cancelled by the user. It never makes a purchase: the account's purchases (accountPurchases) stay empty
// unless test code puts one there; a flow for a product the account already owns ends as "already owned",
// as Play answers, and the app then reads the account's purchases again.
//   a = acknowledgePurchase, b = consumeAsync, c = isFeatureSupported, d = isReady,
//   e = launchBillingFlow, f = queryPurchases, g = querySkuDetailsAsync, h = startConnection.
package com.ixvonix.lib;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int SERVICE_DISCONNECTED = -1;
    private static final int FEATURE_NOT_SUPPORTED = -2;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;

    /** The purchases the Play account owns: none. Only test code adds any. */
    public static final List<Purchase> accountPurchases = new ArrayList<>();

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final List<Purchase> owned = accountPurchases;
    private volatile boolean ready;

    public BillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** startConnection: connects at once and reports OK. */
    public void h(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(result(OK, ""));
    }

    /** isReady */
    public boolean d() {
        return ready;
    }

    /** querySkuDetailsAsync: details for each id asked for, of the type asked for. */
    public void g(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) {
            listener.onPurchasesUpdated(result(SERVICE_DISCONNECTED, "Service disconnected."), null);
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        if (params.b != null) {
            for (String sku : params.b) {
                details.add(new SkuDetails(sku, params.a));
            }
        }
        listener.onPurchasesUpdated(result(OK, ""), details);
    }

    /** queryPurchases: the purchases owned of that type; none unless a test bought something. */
    public Purchase.PurchasesResult f(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(result(SERVICE_DISCONNECTED, "Service disconnected."), null);
        }
        List<Purchase> list = new ArrayList<>();
        synchronized (owned) {
            for (Purchase p : owned) {
                if (skuType.equals(p.c.optString("type"))) {
                    list.add(p);
                }
            }
        }
        return new Purchase.PurchasesResult(result(OK, ""), list);
    }

    /** isFeatureSupported: subscriptions are supported, other features are not. */
    public IntStringHolder c(String feature) {
        if (!ready) {
            return result(SERVICE_DISCONNECTED, "Service disconnected.");
        }
        return "subscriptions".equals(feature) ? result(OK, "") : result(FEATURE_NOT_SUPPORTED, "Feature not supported: " + feature);
    }

    /** consumeAsync: only an owned purchase can be consumed. */
    public void b(ConsumeParams params, ConsumeResponseListener listener) {
        if (!ready) {
            listener.onConsumeResponse(result(SERVICE_DISCONNECTED, "Service disconnected."), params.a);
            return;
        }
        boolean removed = false;
        synchronized (owned) {
            for (int i = 0; i < owned.size(); i++) {
                if (owned.get(i).b().equals(params.a)) {
                    owned.remove(i);
                    removed = true;
                    break;
                }
            }
        }
        listener.onConsumeResponse(removed ? result(OK, "") : result(ITEM_NOT_OWNED, "Item not owned."), params.a);
    }

    /** acknowledgePurchase: only an owned purchase can be acknowledged. */
    public void a(AcknowledgeParams params, AcknowledgePurchaseResponseListener listener) {
        if (!ready) {
            listener.onAcknowledgePurchaseResponse(result(SERVICE_DISCONNECTED, "Service disconnected."));
            return;
        }
        boolean found = false;
        synchronized (owned) {
            for (Purchase p : owned) {
                if (p.b().equals(params.a)) {
                    found = true;
                    break;
                }
            }
        }
        listener.onAcknowledgePurchaseResponse(found ? result(OK, "") : result(ITEM_NOT_OWNED, "Item not owned."));
    }

    /**
     * launchBillingFlow: the flow is over at once. The PurchasesUpdatedListener hears ITEM_ALREADY_OWNED when
     * the account owns the product, else USER_CANCELED; no purchase is ever made.
     */
    public IntStringHolder e(Activity activity, SkuDetails skuDetails) {
        if (!ready) {
            IntStringHolder disconnected = result(SERVICE_DISCONNECTED, "Service disconnected.");
            purchasesUpdatedListener.onPurchasesUpdated(disconnected, null);
            return disconnected;
        }
        boolean alreadyOwned = false;
        synchronized (owned) {
            for (Purchase p : owned) {
                if (skuDetails.getSku().equals(p.c())) {
                    alreadyOwned = true;
                    break;
                }
            }
        }
        if (alreadyOwned) {
            purchasesUpdatedListener.onPurchasesUpdated(result(ITEM_ALREADY_OWNED, "Item already owned."), null);
        } else {
            purchasesUpdatedListener.onPurchasesUpdated(result(USER_CANCELED, "User canceled."), null);
        }
        return result(OK, "");
    }

    private static IntStringHolder result(int code, String message) {
        IntStringHolder holder = new IntStringHolder();
        holder.code = code;
        holder.message = message;
        return holder;
    }
}
