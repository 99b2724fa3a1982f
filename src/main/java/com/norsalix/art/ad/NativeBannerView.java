/*
 * A list banner ad slot that picks its layout and its ad list from a style attribute and then
 * loads native ads on demand. The constructor reads the style, inflates the matching layout and
 * keeps its placeholder and loading views. loadAds builds one AdLoader2 from the remote config
 * list for that style, gives it a NativeAdLoadListener that receives this view, and starts it.
 * When ads are turned off through AdEnabledFlags, the view hides itself during construction.
 */
package com.norsalix.art.ad;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.coloring.book.paint.by.number.christmas.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.ixvonix.lib.AdEnabledFlags;
import com.ixvonix.lib.AdLoader2;
import com.ixvonix.lib.AdWrapper;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.EmptyList;
import com.ixvonix.lib.ListBannerConfig;
import com.ixvonix.lib.NativeAdLoadListener;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.norsalix.art.view.ItemLoadingView;

import java.util.List;

public final class NativeBannerView extends FrameLayout {

    /**
     * 0 selects the category list and 1 the recommend list; any other value inflates the library
     * layout and finds no ad list at all.
     */
    public final int style;
    /**
     * Built by the first loadAds call and reused after that, so the remote config list is read
     * only once per view.
     */
    public AdLoader2 adLoader;
    public boolean loadStarted;
    public NativeAd nativeAd;
    public final FrameLayout placeholder;
    public final ItemLoadingView loadingView;
    public AdWrapper currentAd;
    /** Set while the list holder that shows this view is destroyed. */
    public boolean isOnDestroyed;

    public NativeBannerView(Context context) {
        // Mask 6 defaults both the attribute set and the style; mask 4 below defaults only the
        // style.
        this(context, null, 0, 6, null);
    }

    public NativeBannerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public NativeBannerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        TypedArray obtainStyledAttributes = context
                .obtainStyledAttributes(attributeSet, com.norsalix.art.R.styleable.NativeBannerView);
        // Takes the first attribute of the NativeBannerView styleable, or 0 when it is unset; the
        // array is recycled right away, as TypedArray requires.
        this.style = obtainStyledAttributes.getInt(0, 0);
        obtainStyledAttributes.recycle();
        // Style 1 inflates recommend_list_banner_ad; style 0 and every other value inflate
        // library_list_banner_ad.
        FrameLayout.inflate(context, style != 0 ?
                style != 1 ? R.layout.library_list_banner_ad : R.layout.recommend_list_banner_ad :
                R.layout.library_list_banner_ad, this);
        // These lookups run after inflation; if the inflated layout lacks either id, that field
        // stays null.
        this.placeholder = ((FrameLayout) findViewById(R.id.ad_placeholder));
        this.loadingView = ((ItemLoadingView) findViewById(R.id.ad_loading));
        // GONE removes the slot from layout entirely, and nothing in this class makes it visible
        // again.
        if (!AdEnabledFlags.enabled) {
            setVisibility(View.GONE);
        }
    }

    // Bits in mask mark the arguments that fall back to their defaults.
    public NativeBannerView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    private final List<AdWrapper> getAdList() {
        ListBannerConfig listBannerConfig;
        if (style != 0) {
            if (style != 1) {
                listBannerConfig = null;
            } else {
                listBannerConfig = FirebaseRemoteConfigManager.Companion.getInstance(getContext())
                        .getRecommendListAdBanner();
            }
        } else {
            listBannerConfig = FirebaseRemoteConfigManager.Companion.getInstance(getContext())
                    .getCategoryListAdBanner();
        }
        // A missing config and a config with no ad list both give the shared empty list, so this
        // method never returns null.
        List<AdWrapper> ads = listBannerConfig == null ? null : listBannerConfig.getAds();
        if (ads == null) {
            ads = EmptyList.INSTANCE;
        }
        return ads;
    }

    public final void loadAds(Context context) {
        // Only the first call creates the loader and listener, and the listener keeps the context
        // from that call; later calls skip this block and call startLoading again on the same
        // loader.
        if (adLoader == null) {
            final List<AdWrapper> adList = getAdList();
            final AdLoader2 adLoader = new AdLoader2(adList);
            adLoader.callback = new NativeAdLoadListener(this, adList, context);
            this.adLoader = adLoader;
        }
        AdLoader2 adLoader2 = this.adLoader;
        if (adLoader2 != null) {
            adLoader2.startLoading();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring is always enabled; the empty-size branch is never taken.
        boolean measure = true;
        if (measure) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(0, 0);
        }
    }
}
