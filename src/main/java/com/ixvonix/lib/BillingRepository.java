/*
 * Runs the Play billing flow around playStoreBillingClient, with this object as both the setup
 * listener and the purchase-update listener. Once setup reports code 0, it requests SKU details
 * for the in-app and subscription lists from the config and then queries owned purchases on an IO
 * coroutine. Purchases from updates and from that query both go through processPurchases. There,
 * only those whose signature verifies against the configured RSA key are kept. They are then split
 * by the consumable SKU list: consumables are sent for consumption, and the rest are reported to
 * the listener and acknowledged unless already marked as acknowledged.
 */
package com.ixvonix.lib;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlin.Unit;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Wraps the Play billing client: queries SKU details and purchases, verifies purchase signatures,
 * consumes consumable purchases and acknowledges the others.
 */
public final class BillingRepository implements BillingClientStateListener, PurchasesUpdatedListener {

    public static volatile BillingRepository INSTANCE;
    public static final Companion Companion = new Companion(null);
    /**
     * The constructor does not set this client, yet every query, consume, acknowledge and connect
     * call dereferences it, so it must be assigned before any of them run.
     */
    public BillingClient playStoreBillingClient;
    public final Context context;
    public final BillingConfig config;
    public final PurchaseListener listener;

    /**
     * Only stores the three collaborators; the marker argument is ignored and may be null.
     */
    public BillingRepository(@NonNull Context context, @NonNull BillingConfig config, @NonNull PurchaseListener listener, DefaultConstructorMarker marker) {
        this.context = context;
        this.config = config;
        this.listener = listener;
    }

    @Override
    public void onBillingSetupFinished(@NonNull IntStringHolder billingResult) {
        if (billingResult.code != 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("c", billingResult.code);
            bundle.putString("m", billingResult.message);
            String name = "iab_gp_setup_err";
        }

        // Code 0 starts both SKU detail queries and the purchase query; any other code is only
        // logged, and no reconnect is attempted here.
        switch (billingResult.code) {
            case 0:
                Log.d("BillingRepository", "onBillingSetupFinished successfully");
                querySkuDetailsAsync("inapp", config.getInAppSkus());
                querySkuDetailsAsync("subs", config.getSubsSkus());
                queryPurchasesAsync();
                break;
            default:
                Log.d("BillingRepository", billingResult.message);
                break;
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.d("BillingRepository", "onBillingServiceDisconnected");
    }

    public final void querySkuDetailsAsync(@NonNull String str, @NonNull List<String> list) {
        final String skuType = str;
        final List<String> skuList = list;
        // The SKU names are copied into a new list, so later changes to the caller's list do not
        // alter the params already handed to the client.
        final List<String> skuNamesList = new ArrayList<>(skuList);
        SkuDetailsParams params = new SkuDetailsParams();
        params.a = skuType;
        params.b = skuNamesList;
        Log.d("BillingRepository", "querySkuDetailsAsync for " + skuType);
        // The callback object is built with the SKU type as well as this repository, because the
        // two queries started at setup share this method.
        playStoreBillingClient.g(params, new PurchaseResultListener(this, skuType));
    }

    @Override
    public void onPurchasesUpdated(@NonNull IntStringHolder billingResult, @Nullable List<Purchase> purchases) {
        Log.d("BillingRepository", "onPurchasesUpdated billingResult responseCode " + billingResult.code);
        Log.d("BillingRepository", "onPurchasesUpdated purchases  " + purchases);
        // Code 0 processes the update, 7 logs and re-queries all owned purchases, -1 tries to
        // reconnect, and other codes are only logged. Code 0 with a null list does nothing.
        switch (billingResult.code) {
            case 0:
                if (purchases != null) {
                    // Converting to a set drops duplicate purchases, as judged by Purchase.equals,
                    // before processing.
                    Set<Purchase> purchaseSet = CollectionsKt.toSet(purchases);
                    // Each update launches in a fresh scope with its own Job on the IO dispatcher,
                    // and that Job is not kept, so nothing here can cancel or wait for it.
                    KotlinHelpers.launch(KotlinHelpers.coroutineScope(KotlinHelpers.job(null, 1, null).plus(Dispatchers.getIO())), null, null, new ProcessPurchasesCoroutine(this, purchaseSet, null), 3, null);
                }
                break;
            case 7:
                Log.d("BillingRepository", billingResult.message);
                queryPurchasesAsync();
                break;
            case -1:
                connectToPlayBillingService();
                break;
            default:
                Log.i("BillingRepository", billingResult.message);
                break;
        }
    }

    /**
     * Static so both the update path and QueryPurchasesCoroutine can call it with the repository
     * to use. Example: given a verified state-1 purchase whose SKU is in getConsumableSkus, a
     * verified state-1 purchase whose SKU is not, and a state-2 purchase, consumables gets the
     * first, nonConsumables the second, and the third is only logged.
     */
    public static final void processPurchases(BillingRepository repository, Set<Purchase> purchases) {
        Log.d("BillingRepository", "processPurchases called");
        // Sized to the input because at most every purchase can pass verification.
        Set<Purchase> validPurchases = new HashSet<>(purchases.size());
        Log.d("BillingRepository", "processPurchases newBatch content " + purchases);

        for (Purchase purchase : purchases) {
            if (purchase.a() == 1) {
                // Keep the purchase only if its signature matches the app's public key.
                String base64PublicKey = repository.config.getPublicKey();
                String signedData = purchase.a;
                String signature = purchase.b;
                boolean verified = false;
                // If the signed data, key or signature is empty, verified stays false and the
                // purchase is silently left out of the batch. The key is decoded again for each
                // purchase.
                if (!TextUtils.isEmpty(signedData) && !TextUtils.isEmpty(base64PublicKey) && !TextUtils.isEmpty(signature)) {
                    PublicKey key;
                    try {
                        byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
                        // A bad key specification is rethrown as an IOException that escapes
                        // processPurchases, so the whole batch is abandoned before anything is
                        // consumed or acknowledged.
                        key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
                    } catch (NoSuchAlgorithmException e) {
                        throw new RuntimeException(e);
                    } catch (InvalidKeySpecException e) {
                        String message = "Invalid key specification: " + e;
                        Log.w("IABUtil/Security", message);
                        // Written as throw so the compiler treats this branch as ending, which
                        // leaves key definitely assigned below.
                        throw sneakyThrow(new IOException(message));
                    }
                    // A signature that is not valid Base64 leaves this null, so the purchase is
                    // dropped without trying verification.
                    byte[] signatureBytes = null;
                    try {
                        signatureBytes = Base64.decode(signature, Base64.DEFAULT);
                    } catch (IllegalArgumentException e) {
                        Log.w("IABUtil/Security", "Base64 decoding failed.");
                    }
                    if (signatureBytes != null) {
                        try {
                            // Verification runs over the UTF-8 bytes of the signed data. A false
                            // result, an invalid key or a SignatureException all leave verified
                            // false; only a missing algorithm aborts the batch.
                            Signature verifier = Signature.getInstance("SHA1withRSA");
                            verifier.initVerify(key);
                            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
                            if (verifier.verify(signatureBytes)) {
                                verified = true;
                            } else {
                                Log.w("IABUtil/Security", "Signature verification failed...");
                            }
                        } catch (NoSuchAlgorithmException e) {
                            throw new RuntimeException(e);
                        } catch (InvalidKeyException e) {
                            Log.w("IABUtil/Security", "Invalid key specification.");
                        } catch (SignatureException e) {
                            Log.w("IABUtil/Security", "Signature exception.");
                        }
                    }
                } else {
                    Log.w("IABUtil/Security", "Purchase verification failed: missing data.");
                }
                if (verified) {
                    validPurchases.add(purchase);
                }
            } else if (purchase.a() == 2) {
                Log.d("BillingRepository", "Received a pending purchase of SKU: " + purchase.c());
            }
        }

        List<Purchase> consumables = new ArrayList<>();
        List<Purchase> nonConsumables = new ArrayList<>();

        for (Purchase purchase : validPurchases) {
            // SKU membership uses the list's contains, so the match is exact; any SKU absent from
            // the consumable list is treated as non-consumable.
            if (repository.config.getConsumableSkus().contains(purchase.c())) {
                consumables.add(purchase);
            } else {
                nonConsumables.add(purchase);
            }
        }

        Log.d("BillingRepository", "processPurchases consumables content " + consumables);
        Log.d("BillingRepository", "processPurchases non-consumables content " + nonConsumables);
        // Both calls only start asynchronous work. Consumables go first, so an exception thrown
        // while handling them means the non-consumables in this batch are never reported or
        // acknowledged.
        repository.handleConsumablePurchasesAsync(consumables);
        repository.acknowledgeNonConsumablePurchasesAsync(nonConsumables);
    }

    /**
     * Sends one consume request per purchase, each with its own ConsumeResultHandler. A null token
     * throws partway through the loop: earlier purchases are already sent, and later ones are
     * skipped.
     */
    private void handleConsumablePurchasesAsync(List<Purchase> purchases) {
        Log.d("BillingRepository", "handleConsumablePurchasesAsync called");
        for (Purchase purchase : purchases) {
            Log.d("BillingRepository", "handleConsumablePurchasesAsync foreach it is " + purchase);
            String purchaseToken = purchase.b();
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            ConsumeParams consumeParams = new ConsumeParams();
            consumeParams.a = purchaseToken;
            playStoreBillingClient.b(consumeParams, new ConsumeResultHandler(this, purchase));
        }
    }


    private void acknowledgeNonConsumablePurchasesAsync(@NonNull List<Purchase> nonConsumables) {
        // The listener receives the whole list, even when it is empty, before any acknowledgement
        // request is made.
        listener.onNonConsumablesProcessed(nonConsumables);
        each(nonConsumables);
    }


    private void each(List<Purchase> nonConsumables) {
        for (Purchase purchase : nonConsumables) {
            // The flag defaults to true, so a purchase without an "acknowledged" entry is treated
            // as already acknowledged. For those, the listener gets onPurchaseAcknowledged and
            // then onSuccess with the SKU, and no request is sent.
            if (purchase.c.optBoolean("acknowledged", true)) {
                Log.d("BillingRepository", "Already acknowledge: " + purchase + ".");
                listener.onPurchaseAcknowledged(purchase);
                String sku = purchase.c();
                listener.onSuccess(sku);
            } else {
                String purchaseToken = purchase.b();
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                AcknowledgeParams acknowledgeParams = new AcknowledgeParams();
                acknowledgeParams.a = purchaseToken;
                // For unacknowledged purchases, the listener is not called here; the
                // AcknowledgeCallback created for each purchase receives the client's answer.
                playStoreBillingClient.a(acknowledgeParams, new AcknowledgeCallback(this, purchase));
            }
        }
    }



    /**
     * Returns true only when a new connection attempt was started, with this object registered for
     * the setup result. It returns false when d() reports true and nothing is done.
     */
    public final boolean connectToPlayBillingService() {
        Log.d("BillingRepository", "connectToPlayBillingService");
        if (!playStoreBillingClient.d()) {
            playStoreBillingClient.h(this);
            return true;
        }
        return false;
    }

    /**
     * Launches the purchase query in a fresh scope on the IO dispatcher and returns its Job, so a
     * caller can join or cancel it.
     */
    public final Job queryPurchasesAsync() {
        return KotlinHelpers.launch(KotlinHelpers.coroutineScope(KotlinHelpers.job(null, 1, null).plus(Dispatchers.getIO())), null, null, new QueryPurchasesCoroutine(null), 3, null);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the given exception is thrown unchanged with no runtime check;
        // the RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    public interface BillingConfig {
        List<String> getSubsSkus();

        List<String> getInAppSkus();

        List<String> getConsumableSkus();

        String getPublicKey();
    }

    public interface PurchaseListener {
        void onConsumeResult(IntStringHolder billingResult, Purchase purchase);

        void onSkuDetailsResult(String skuType, IntStringHolder billingResult, List<SkuDetails> skuDetails);

        void onPurchaseAcknowledged(Purchase purchase);

        void onNonConsumablesProcessed(List<? extends Purchase> purchases);

        void onPurchasePending(Purchase purchase);

        void onFailed(String featureName, String message);

        void onSuccess(String sku);
    }

    /**
     * An inner class, because it reads the outer playStoreBillingClient. It has no suspension
     * point, so one call to invokeSuspend runs the whole query on the IO thread.
     */
    private class QueryPurchasesCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
        QueryPurchasesCoroutine(Continuation continuation) {
            super(2, (Continuation) continuation);
        }

        @Override
        public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
            Continuation continuation2 = continuation;
            // Each start builds a fresh instance, and invoke then runs that instance's body
            // directly.
            return (Continuation<Unit>) (Continuation) new QueryPurchasesCoroutine(continuation2);
        }

        @Override
        public Object invoke(Object obj, Object obj2) {
            return ((QueryPurchasesCoroutine) (Continuation) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            // Rethrows if the coroutine was resumed with a failure instead of running the query.
            kotlin.ResultKt.throwOnFailure($result);
            Log.d("BillingRepository", "queryPurchasesAsync called");
            // A set, so a purchase returned by both the in-app and subscription queries is
            // processed once.
            final Set<Purchase> purchases = new HashSet<>();

            Purchase.PurchasesResult inAppCallBackPurchaseHistoryResult = playStoreBillingClient.f("inapp");
            Log.d("BillingRepository", "queryPurchasesAsync INAPP results: " + (inAppCallBackPurchaseHistoryResult.a == null ? null : inAppCallBackPurchaseHistoryResult.a.size()));

            // Only a null list is skipped here; no response code of the in-app query is checked.
            if (inAppCallBackPurchaseHistoryResult.a != null) {
                purchases.addAll(inAppCallBackPurchaseHistoryResult.a);
            }

            IntStringHolder billingResult = playStoreBillingClient.c("subscriptions");
            boolean areSubscriptionSupported;
            // Subscriptions are queried only on code 0. Code -1 triggers a reconnect attempt, and
            // other codes are logged; in both cases this run continues with in-app purchases only.
            switch (billingResult.code) {
                case 0:
                    areSubscriptionSupported = true;
                    break;
                case -1:
                    BillingRepository.this.connectToPlayBillingService();
                    areSubscriptionSupported = false;
                    break;
                default:
                    Log.w("BillingRepository", "isSubscriptionSupported() error: " + billingResult.message);
                    areSubscriptionSupported = false;
            }

            if (areSubscriptionSupported) {
                Purchase.PurchasesResult subscriptionCallBackPurchaseHistoryResult = playStoreBillingClient.f("subs");
                if (subscriptionCallBackPurchaseHistoryResult.a != null) {
                    purchases.addAll(subscriptionCallBackPurchaseHistoryResult.a);
                }
                Log.d("BillingRepository", "queryPurchasesAsync SUBS results: " + (subscriptionCallBackPurchaseHistoryResult.a == null ? null : subscriptionCallBackPurchaseHistoryResult.a.size()));
            }
            // Called even when the set is empty, in which case the listener still receives an
            // empty non-consumable list.
            BillingRepository.processPurchases(BillingRepository.this, purchases);
            return Unit.INSTANCE;
        }
    }
}
