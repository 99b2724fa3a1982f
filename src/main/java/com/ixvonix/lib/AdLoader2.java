/*
 * Runs one ad request per wrapper and reports a single outcome to the callback. startLoading
 * builds an AdSlot per wrapper and starts either all of them or, in sequential mode, only the
 * first. Each slot's AdSlotListener records the slot's result and calls dispatchResult.
 * dispatchResult scans the slots in list order, so an earlier slot that is still loading holds
 * back a later one that has loaded. The finished flag limits each run to one report, and
 * destroyAds drops the callback and destroys the loaded views.
 */
package com.ixvonix.lib;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.inmobi.ads.InMobiBanner;
import com.smaato.sdk.banner.widget.BannerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AdLoader2 {
    public static final String TAG = "zz1";
    /**
     * Order sets priority: when two slots both load, the one from the earlier wrapper is reported.
     */
    public final List<AdWrapper> adWrappers;
    /**
     * While this is null, slots request nothing and no result is reported; destroyAds sets it to
     * null.
     */
    public AdLoaderCallback callback;
    /**
     * Set once a result has been reported; only startLoading clears it.
     */
    public boolean finished;
    /**
     * Rebuilt on each startLoading, with one slot per wrapper in the same order.
     */
    public final List<AdSlot> loaders;

    public static final class AdSlot {
        public Object ad;
        public AdLoader2 loader;
        public final AdSlotListener listener;
        public final AdWrapper wrapper;
        // 0 = loading, 1 = loaded, 2 = failed
        public int status = 0;

        public AdSlot(AdWrapper adWrapper, AdLoader2 adLoader2) {
            Intrinsics.e(adLoader2, "adLoader");
            this.wrapper = adWrapper;
            this.loader = adLoader2;
            this.listener = new AdSlotListener(this);
        }

        /**
         * Sets the slot back to loading and asks the callback for the wrapper's ad. A failure goes
         * to the optional downstream listener first, then to this slot's listener; a load goes
         * only to the slot's listener. With no callback nothing is requested and status stays as
         * it was.
         */
        public final void loadAd(AdManager.AdListener adCallbackAdapter) {
            AdLoaderCallback adLoaderCallback = this.loader.callback;
            if (adLoaderCallback != null) {
                this.status = 0;
                adLoaderCallback.requestAd(this.wrapper, new AdManager.AdListener() {
                    @Override
                    public void onAdFailed(String str) {
                        AdManager.AdListener downstream = adCallbackAdapter;
                        if (downstream != null) {
                            downstream.onAdFailed(str);
                        }
                        AdSlot.this.listener.onAdFailed(str);
                    }

                    @Override
                    public void onAdLoaded(Object obj) {
                        AdSlot.this.listener.onAdLoaded(obj);
                    }
                });
            }
        }
    }

    public AdLoader2(List<AdWrapper> list) {
        Intrinsics.e(list, "adWrapperList");
        this.adWrappers = list;
        this.loaders = new ArrayList();
    }

    /**
     * Synchronized so that callbacks for different slots settle the outcome one at a time. Example
     * with slots [failed, loading, loaded]: the scan stops at the second slot and reports nothing.
     * Once that slot fails, a later call reaches the third slot and reports success with its ad.
     */
    public final synchronized void dispatchResult() {
        if (this.finished) {
            return;
        }
        for (AdSlot adSlot : this.loaders) {
            int i = adSlot.status;
            if (i == 0) {
                Intrinsics.k("STATUS_LOADING ", adSlot.wrapper);
                return;
            } else if (i == 2) {
                Intrinsics.k("STATUS_FAILED ", adSlot.wrapper);
            } else if (i == 1) {
                Intrinsics.k("STATUS_LOADED onSuccess ", adSlot.wrapper);
                AdLoaderCallback adLoaderCallback = this.callback;
                if (adLoaderCallback != null) {
                    adLoaderCallback.onSuccess(adSlot.ad, adSlot.wrapper);
                }
                this.finished = true;
                return;
            }
        }
        // Reached only when every slot has failed, or when there are no slots at all.
        this.finished = true;
        AdLoaderCallback adLoaderCallback2 = this.callback;
        if (adLoaderCallback2 != null) {
            adLoaderCallback2.onFailure("no ad loaded");
        }
    }

    public final void startLoading() {
        this.finished = false;
        this.loaders.clear();
        for (AdWrapper adWrapper : this.adWrappers) {
            this.loaders.add(new AdSlot(adWrapper, this));
        }
        // Sequential mode starts only the first slot, with a SequentialLoadCallback at index 0 as
        // its downstream listener. With no wrappers nothing starts and nothing is reported.
        if (AdEnabledFlags.loadSequentially) {
            AdSlot adSlot = (AdSlot) CollectionsKt.getOrNull(this.loaders, 0);
            if (adSlot != null) {
                adSlot.loadAd(new SequentialLoadCallback(this, 0));
                return;
            }
            return;
        }
        // Parallel mode starts every slot with no downstream listener.
        Iterator<AdSlot> it = this.loaders.iterator();
        while (it.hasNext()) {
            it.next().loadAd(null);
        }
    }

    /**
     * The callback is cleared first so that results from requests still running reach no one. Each
     * slot's ad is checked against each supported view type and destroyed on a match; finished is
     * left unchanged.
     */
    public final void destroyAds() {
        this.callback = null;
        for (AdSlot adSlot : this.loaders) {
            Object obj = adSlot.ad;
            NativeAdView nativeAdView = obj instanceof NativeAdView ? (NativeAdView) obj : null;
            if (nativeAdView != null) {
                nativeAdView.destroy();
            }
            Object obj2 = adSlot.ad;
            MaxAdView maxAdView = obj2 instanceof MaxAdView ? (MaxAdView) obj2 : null;
            if (maxAdView != null) {
                maxAdView.destroy();
            }
            Object obj3 = adSlot.ad;
            AdView adView = obj3 instanceof AdView ? (AdView) obj3 : null;
            if (adView != null) {
                adView.destroy();
            }
            Object obj4 = adSlot.ad;
            InMobiBanner inMobiBanner = obj4 instanceof InMobiBanner ? (InMobiBanner) obj4 : null;
            if (inMobiBanner != null) {
                inMobiBanner.destroy();
            }
            Object obj5 = adSlot.ad;
            PubMaticBannerView destroyableAd = obj5 instanceof PubMaticBannerView ? (PubMaticBannerView) obj5 : null;
            if (destroyableAd != null) {
                destroyableAd.destroy();
            }
            Object obj6 = adSlot.ad;
            BannerView bannerView = obj6 instanceof BannerView ? (BannerView) obj6 : null;
            if (bannerView != null) {
                bannerView.destroy();
            }
            Object obj7 = adSlot.ad;
            AdManagerAdView adManagerAdView = obj7 instanceof AdManagerAdView ? (AdManagerAdView) obj7 : null;
            if (adManagerAdView != null) {
                adManagerAdView.destroy();
            }
            adSlot.ad = null;
        }
        this.loaders.clear();
    }

    /**
     * requestAd's result reaches the slot only through the listener passed to it.
     */
    public interface AdLoaderCallback {
        void onFailure(String str);

        void onSuccess(Object obj, AdWrapper adWrapper);

        void requestAd(AdWrapper adWrapper, AdManager.AdListener adCallbackAdapter);
    }
}
