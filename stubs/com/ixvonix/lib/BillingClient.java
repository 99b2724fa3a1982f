// Stand-in for Play Billing's BillingClient (com.android.billingclient:billing is not served, and no Play
// Store is here), under the obfuscated method names the code calls. It answers UNPAID: it connects, owns no
// purchase, answers product queries with the ids asked for (see SkuDetails), and every purchase flow ends as
// cancelled by the user. Only test code may set paidForTests, which makes a purchase flow buy what was asked
// (acknowledged, signed by signerForTests if set) so that the app's own checks can be run on it.
//   a = acknowledgePurchase, b = consumeAsync, c = isFeatureSupported, d = isReady,
//   e = launchBillingFlow, f = queryPurchases, g = querySkuDetailsAsync, h = startConnection.
package com.ixvonix.lib;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class BillingClient {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int SERVICE_DISCONNECTED = -1;
    private static final int FEATURE_NOT_SUPPORTED = -2;
    private static final int ITEM_NOT_OWNED = 8;

    /** Set only by tests: purchase flows then succeed. Never set in the app. */
    public static volatile boolean paidForTests;
    /** Set only by tests: signs the JSON of a purchase made while paidForTests is on. */
    public static volatile Signer signerForTests;

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final List<Purchase> owned = new ArrayList<>();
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
     * launchBillingFlow: the flow is over at once. The PurchasesUpdatedListener hears USER_CANCELED with no
     * purchase, or, only while a test has set paidForTests, OK with a purchase of the product asked for.
     */
    public IntStringHolder e(Activity activity, SkuDetails skuDetails) {
        if (!ready) {
            IntStringHolder disconnected = result(SERVICE_DISCONNECTED, "Service disconnected.");
            purchasesUpdatedListener.onPurchasesUpdated(disconnected, null);
            return disconnected;
        }
        if (!paidForTests) {
            purchasesUpdatedListener.onPurchasesUpdated(result(USER_CANCELED, "User canceled."), null);
            return result(OK, "");
        }
        Purchase purchase = buyForTests(skuDetails);
        synchronized (owned) {
            owned.add(purchase);
        }
        List<Purchase> bought = new ArrayList<>();
        bought.add(purchase);
        purchasesUpdatedListener.onPurchasesUpdated(result(OK, ""), bought);
        return result(OK, "");
    }

    private Purchase buyForTests(SkuDetails skuDetails) {
        try {
            JSONObject json = new JSONObject();
            json.put("productId", skuDetails.getSku());
            json.put("type", skuDetails.getType());
            json.put("packageName", context.getPackageName());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 1);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("acknowledged", true);
            String text = json.toString();
            Signer signer = signerForTests;
            return new Purchase(text, signer == null ? "" : signer.sign(text));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static IntStringHolder result(int code, String message) {
        IntStringHolder holder = new IntStringHolder();
        holder.code = code;
        holder.message = message;
        return holder;
    }

    /** Signs a purchase's JSON text (tests only). */
    public interface Signer {
        String sign(String purchaseJson);
    }
}
