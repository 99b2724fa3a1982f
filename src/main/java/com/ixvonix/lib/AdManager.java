package com.ixvonix.lib;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.HashMap;
import java.util.Map;

/**
 * The AdMob side of the ads: loads native, banner, interstitial and rewarded units by unit id,
 * keeps what loaded until it is shown or taken, and shows full-screen ads with a listener.
 * Interstitials, natives and banners need the ads switch (AdEnabledFlags.enabled); rewarded ads,
 * which the user asks for, do not.
 */
public final class AdManager {
    /** Guards adLoadStates. */
    public static final Object lock = new Object();

    public static final AdManager instance = new AdManager();

    /** The manager, under the name the native loads reach it by. */
    public static final AdManager adsLoader = instance;

    /** Holds the one manager (as instance, and as INSTANCE for Java callers). */
    public static final class Holder {
        public static final AdManager instance = AdManager.instance;
        public static final AdManager INSTANCE = AdManager.instance;

        private Holder() {
        }
    }

    /** Where a unit's load stands: LOADING while a request runs, LOADED once its ad is kept. */
    public enum LoadState {
        LOADING,
        LOADED
    }

    public final Map<String, LoadState> adLoadStates = new HashMap<>();
    public final Map<String, NativeAd> nativeAdCache = new HashMap<>();
    /** The same map as nativeAdCache: the native ads loaded and not yet taken. */
    public final Map<String, NativeAd> loadedNativeAds = nativeAdCache;
    public final Map<String, AdView> bannerAdCache = new HashMap<>();
    public final Map<String, InterstitialAd> interstitialAdCache = new HashMap<>();
    public final Map<String, RewardedAd> rewardedAds = new HashMap<>();
    public final Map<String, AdManagerAdView> loadingAdxViews = new HashMap<>();
    public final Map<String, AdManagerAdView> loadedAdxViews = new HashMap<>();
    /** Full-screen ads on screen, by unit id, until they are dismissed. */
    public final Map<String, AdSlot> activeSlots = new HashMap<>();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Ads were switched off (a subscriber, or ads removed): every kept interstitial, native and
     * banner ad is dropped, so none of them is shown later.
     */
    public void handleAdDisabled() {
        synchronized (lock) {
            for (NativeAd nativeAd : nativeAdCache.values()) {
                nativeAd.destroy();
            }
            nativeAdCache.clear();
            for (AdView adView : bannerAdCache.values()) {
                adView.destroy();
            }
            bannerAdCache.clear();
            interstitialAdCache.clear();
            loadedAdxViews.clear();
            adLoadStates.clear();
        }
    }

    /** Ads were switched off: the same as handleAdDisabled. */
    public void onAdsDisabled() {
        handleAdDisabled();
    }

    /** Starts loading a native unit so that it is at hand when a screen wants it. */
    public void preLoadNativeAd(Context context, String adId, boolean force) {
        loadNativeAd(context, adId, null, force, 0, false, true);
    }

    public void preload(Context context, String adId, boolean force) {
        preLoadNativeAd(context, adId, force);
    }

    public void preloadNativeAd(Context context, String adId, boolean force) {
        preLoadNativeAd(context, adId, force);
    }

    public void preloadAd(Context context, String adId, boolean force) {
        preLoadNativeAd(context, adId, force);
    }

    public void preLoadNativeAdmobAdsById(Context context, String adId, boolean force) {
        preLoadNativeAd(context, adId, force);
    }

    /** Loads a native unit to keep, with no listener: the same as preLoadNativeAd. */
    public void loadNativeAd(Context context, String adId, boolean force) {
        preLoadNativeAd(context, adId, force);
    }

    public void load(Context context, String adId, boolean force) {
        preLoadNativeAd(context, adId, force);
    }

    /**
     * loadNativeAd with one more drawing option, customMute (the ad may offer its own mute), which
     * like the AdChoices placement and the mute flag is how the ad is asked to be drawn.
     */
    public void load(Context context, String adId, AdListener listener, boolean force,
                     int adChoicesPlacement, boolean startMuted, boolean keep, boolean customMute) {
        loadNativeAd(context, adId, listener, force, adChoicesPlacement, startMuted, keep);
    }

    /**
     * Loads a native ad for the unit and tells the listener. Unless force is set, a unit that is
     * loading gets no second request and a unit whose ad is kept hands that ad over at once. A
     * loaded ad stays in nativeAdCache when keep is set, for the view that takes it. The AdChoices
     * placement and the mute flag are how the ad is asked to be drawn.
     */
    public void loadNativeAd(Context context, String adId, AdListener listener, boolean force,
                             int adChoicesPlacement, boolean startMuted, boolean keep) {
        if (!AdEnabledFlags.enabled) {
            handleAdDisabled();
            if (listener != null) {
                listener.onAdFailed("Ad Not Enabled");
            }
            return;
        }
        if (context == null || TextUtils.isEmpty(adId)) {
            if (listener != null) {
                listener.onAdFailed("AdUnitId is null, adUnitId: " + adId);
            }
            return;
        }
        synchronized (lock) {
            LoadState state = adLoadStates.get(adId);
            if (!force && state == LoadState.LOADED && nativeAdCache.get(adId) != null) {
                if (listener != null) {
                    listener.onAdLoaded(nativeAdCache.get(adId));
                }
                return;
            }
            if (!force && state == LoadState.LOADING && listener == null) {
                return;
            }
            adLoadStates.put(adId, LoadState.LOADING);
        }
        com.google.android.gms.ads.AdLoader loader = new com.google.android.gms.ads.AdLoader.Builder(context, adId)
                .forNativeAd(nativeAd -> {
                    synchronized (lock) {
                        if (keep) {
                            NativeAd old = nativeAdCache.put(adId, nativeAd);
                            if (old != null && old != nativeAd) {
                                old.destroy();
                            }
                            adLoadStates.put(adId, LoadState.LOADED);
                        } else {
                            adLoadStates.remove(adId);
                        }
                    }
                    if (listener != null) {
                        listener.onAdLoaded(nativeAd);
                    }
                })
                .withAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        synchronized (lock) {
                            adLoadStates.remove(adId);
                        }
                        if (listener != null) {
                            listener.onAdFailed(loadAdError.getMessage());
                            listener.onAdError(loadAdError.getMessage());
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(adChoicesPlacement)
                        .setVideoOptions(new VideoOptions.Builder().setStartMuted(startMuted).build())
                        .build())
                .build();
        loader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads a banner for the unit into bannerAdCache. Unless force is set, a unit that already has
     * a banner kept is not loaded again.
     */
    public void preLoadBannerAd(Context context, String adId, AdListener listener, boolean force) {
        if (!AdEnabledFlags.enabled) {
            handleAdDisabled();
            if (listener != null) {
                listener.onAdFailed("Ad Not Enabled");
            }
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            if (listener != null) {
                listener.onAdFailed("AdUnitId is null, adUnitId: " + adId);
            }
            return;
        }
        if (!force && bannerAdCache.get(adId) != null) {
            if (listener != null) {
                listener.onAdLoaded(bannerAdCache.get(adId));
            }
            return;
        }
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(adId);
        adView.setOnPaidEventListener(AdEnabledFlags.paidEventListener);
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                AdView old = bannerAdCache.put(adId, adView);
                if (old != null && old != adView) {
                    old.destroy();
                }
                if (listener != null) {
                    listener.onAdLoaded(adView);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adView.destroy();
                if (listener != null) {
                    listener.onAdFailed(loadAdError.getMessage());
                    listener.onAdError(loadAdError.getMessage());
                }
            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** An interstitial of this unit is loaded and ads are on. */
    public boolean canShowInterstitialAd(String adId) {
        return AdEnabledFlags.enabled && adId != null && interstitialAdCache.get(adId) != null;
    }

    /** A rewarded ad of this unit is loaded. */
    public boolean canShowRewardedAd(String adId) {
        return adId != null && rewardedAds.get(adId) != null;
    }

    /**
     * Shows the loaded interstitial of the unit; it is used once. Returns false when there is
     * none to show. The listener hears shown, clicked and then closed.
     */
    public boolean showInterstitialAd(Activity activity, String adId, AdListener listener) {
        if (activity == null || !canShowInterstitialAd(adId)) {
            return false;
        }
        InterstitialAd ad = interstitialAdCache.remove(adId);
        AdSlot slot = new AdSlot(adId, listener, this);
        activeSlots.put(adId, slot);
        ad.setFullScreenContentCallback(new AdFullScreenCallback(slot));
        ad.show(activity);
        return true;
    }

    /**
     * Shows a rewarded ad that has just loaded for the unit. The listener hears shown, the reward
     * (amount and type) and then closed.
     */
    public void showRewardedAd(Activity activity, String adId, RewardedAd ad, AdListener listener) {
        rewardedAds.remove(adId);
        AdSlot slot = new AdSlot(adId, listener, this);
        activeSlots.put(adId, slot);
        ad.setFullScreenContentCallback(new AdFullScreenCallback(slot));
        ad.setOnPaidEventListener(AdEnabledFlags.paidEventListener);
        ad.show(activity, new UserRewardListener(slot));
    }

    /**
     * Hears how a rewarded load went (RewardedAdLoadCallbackImpl). Every AdListener is one: the
     * load is its onAdLoaded, a failure its onAdFailed and onAdError.
     */
    public interface RewardedLoadListener {
        void onLoadFailed(String message);

        void onLoaded(RewardedAd ad);
    }

    /**
     * Hears what happens to one ad: loaded or failed, shown, clicked, the reward, closed. Every
     * method does nothing unless overridden.
     *
     * <p>Each event has one method the ad sources call (onAdLoaded, onAdFailed, onAdShown,
     * onAdImpression, onAdClicked, onAdClosed, onAdCompleted, onRewarded) and other names that
     * the app's listeners override or call for the same event. The first method's body calls the
     * other names, and theirs call it back (a flag keeps that to one round), so a listener hears
     * the event in whichever of its names it overrides, whichever name the source called.
     * onAdError is apart: it is called when a request for an AdManager ad fails to load.
     */
    public abstract static class AdListener implements RewardedLoadListener {
        /** The code that the failure names with a code get: the sources give only a message. */
        public static final int NO_CODE = -1;

        private boolean loading;
        private boolean failing;
        private boolean showing;
        private boolean impressing;
        private boolean clicking;
        private boolean closing;
        private boolean completing;
        private boolean rewarding;

        public void onAdLoaded(Object ad) {
            if (loading) {
                return;
            }
            loading = true;
            try {
                onLoaded(ad);
            } finally {
                loading = false;
            }
        }

        public void onLoaded(Object ad) {
            onAdLoaded(ad);
        }

        @Override
        public void onLoaded(RewardedAd ad) {
            onAdLoaded(ad);
        }

        /** The ad failed: it did not load, or did not show. */
        public void onAdFailed(String message) {
            if (failing) {
                return;
            }
            failing = true;
            try {
                onAdFailed(NO_CODE, message);
                onAdFailed();
                onAdLoadFailed(message);
                onAdLoadFailure(message);
                onAdFailedToLoad(message);
                onFailed(message);
                onFailure(message);
                onFailedToShow(message);
                onError(NO_CODE, message);
                onError(message);
            } finally {
                failing = false;
            }
        }

        public void onAdFailed(int code, String message) {
            onAdFailed(message);
        }

        /** The failure without its message. */
        public void onAdFailed() {
            onAdFailed("");
        }

        public void onAdLoadFailed(String message) {
            onAdFailed(message);
        }

        public void onAdLoadFailure(String message) {
            onAdFailed(message);
        }

        public void onAdFailedToLoad(String message) {
            onAdFailed(message);
        }

        public void onFailed(String message) {
            onAdFailed(message);
        }

        public void onFailure(String message) {
            onAdFailed(message);
        }

        public void onFailedToShow(String message) {
            onAdFailed(message);
        }

        public void onError(int code, String message) {
            onAdFailed(message);
        }

        public void onError(String message) {
            onAdFailed(message);
        }

        /** A request for an AdManager ad failed to load; called after onAdFailed. */
        public void onAdError(String message) {
        }

        /** A rewarded load failed: the failure and the request's error. */
        @Override
        public void onLoadFailed(String message) {
            onAdFailed(message);
            onAdError(message);
        }

        public void onAdShown() {
            if (showing) {
                return;
            }
            showing = true;
            try {
                onShown();
                onAdShown(kotlin.Unit.INSTANCE);
                onAdShown((String) null);
            } finally {
                showing = false;
            }
        }

        public void onShown() {
            onAdShown();
        }

        /** The ad is shown; unit carries nothing. */
        public void onAdShown(Object unit) {
            onAdShown();
        }

        /** The ad is shown; the sources do not name the provider, so it is null. */
        public void onAdShown(String providerName) {
            onAdShown();
        }

        public void onAdImpression() {
            if (impressing) {
                return;
            }
            impressing = true;
            try {
                onImpression();
            } finally {
                impressing = false;
            }
        }

        public void onImpression() {
            onAdImpression();
        }

        public void onAdClicked() {
            if (clicking) {
                return;
            }
            clicking = true;
            try {
                onClicked();
            } finally {
                clicking = false;
            }
        }

        public void onClicked() {
            onAdClicked();
        }

        /** The ad is gone from the screen, watched to its end or not. */
        public void onAdClosed() {
            if (closing) {
                return;
            }
            closing = true;
            try {
                onAdDismissed();
                onDismissed();
                onClosed();
                onAdFinished();
                onUnlockConfirmed();
            } finally {
                closing = false;
            }
        }

        public void onAdDismissed() {
            onAdClosed();
        }

        public void onDismissed() {
            onAdClosed();
        }

        public void onClosed() {
            onAdClosed();
        }

        /** The ad has finished: it is closed, and what waited for it may go on. */
        public void onAdFinished() {
            onAdClosed();
        }

        /** The unlock ad is over (closed), so the task it unlocks may open. */
        public void onUnlockConfirmed() {
            onAdClosed();
        }

        /** The ad ran to its end (a rewarded video watched through). */
        public void onAdCompleted() {
            if (completing) {
                return;
            }
            completing = true;
            try {
                onAdCompleted(null);
            } finally {
                completing = false;
            }
        }

        /** The ad ran to its end; the sources give no data, so it is null. */
        public void onAdCompleted(Object data) {
            onAdCompleted();
        }

        /** The user earned the ad's reward: amount and type as the ad network gives them. */
        public void onRewarded(int amount, String type) {
            if (rewarding) {
                return;
            }
            rewarding = true;
            try {
                onReward(amount, type);
                onRewardEarned(amount, type);
                onUserEarnedReward(amount, type);
            } finally {
                rewarding = false;
            }
        }

        public void onReward(int amount, String type) {
            onRewarded(amount, type);
        }

        public void onRewardEarned(int amount, String type) {
            onRewarded(amount, type);
        }

        public void onUserEarnedReward(int amount, String type) {
            onRewarded(amount, type);
        }

        public void onAdStatus(int code, String message) {
        }
    }
}
