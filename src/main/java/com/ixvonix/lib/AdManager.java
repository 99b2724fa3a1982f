package com.ixvonix.lib;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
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

    /** Where a unit's load stands: LOADING while a request runs, LOADED once its ad is kept. */
    public enum LoadState {
        LOADING,
        LOADED
    }

    public final Map<String, LoadState> adLoadStates = new HashMap<>();
    public final Map<String, NativeAd> nativeAdCache = new HashMap<>();
    public final Map<String, AdView> bannerAdCache = new HashMap<>();
    public final Map<String, InterstitialAd> interstitialAdCache = new HashMap<>();
    public final Map<String, RewardedAd> rewardedAds = new HashMap<>();
    public final Map<String, AdManagerAdView> loadingAdxViews = new HashMap<>();
    public final Map<String, AdManagerAdView> loadedAdxViews = new HashMap<>();
    /** Full-screen ads on screen, by unit id, until they are dismissed. */
    public final Map<String, AdSlot> activeSlots = new HashMap<>();

    private AdManager() {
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

    /** Starts loading a native unit so that it is at hand when a screen wants it. */
    public void preLoadNativeAd(Context context, String adId, boolean force) {
        loadNativeAd(context, adId, null, force, 0, false, true);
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
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }
                })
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
                if (listener != null) {
                    listener.onAdFailed(loadAdError.getMessage());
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
     * Hears what happens to one ad: loaded or failed, shown, clicked, the reward, closed. Every
     * method does nothing unless overridden.
     */
    public abstract static class AdListener {
        public void onAdLoaded(Object ad) {
        }

        public void onAdFailed(String message) {
        }

        public void onAdShown() {
        }

        public void onAdImpression() {
        }

        public void onAdClicked() {
        }

        public void onAdClosed() {
        }

        /** The ad ran to its end (a rewarded video watched through). */
        public void onAdCompleted() {
        }

        public void onRewarded(int amount, String type) {
        }

        public void onAdStatus(int code, String message) {
        }
    }
}
