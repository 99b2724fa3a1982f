/*
 * Acts as the loader callback for one NativeBannerView: requestAd starts AdMob native loads for
 * wrappers from a priority list, and onSuccess inflates the loaded ad into the banner's
 * placeholder, replacing and destroying the previous one. The banner's currentAd links the two,
 * since requestAd compares against it to skip lower-priority loads and onSuccess sets it after
 * each accepted result. Ads that arrive with no wrapper or once the banner's loadStarted is set
 * are destroyed instead of shown.
 */
package com.ixvonix.lib

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import com.bumptech.glide.Glide
import com.coloring.book.paint.by.number.christmas.R
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.norsalix.art.ad.NativeBannerView

class NativeAdLoadListener(val banner: NativeBannerView, val cardAdWrappers: List<AdWrapper>, val context: Context) :
    AdLoader2.AdLoaderCallback {

    override fun requestAd(adWrapper: AdWrapper?, listener: AdManager.AdListener) {
        if (adWrapper == null) {
            listener.onFailure("No ad wrapper")
            return
        }
        val before =  banner.currentAd
        if (before != null) {
            // Earlier entries in cardAdWrappers rank higher: with the current ad at index 0, a
            // request for index 2 fails. indexOf gives -1 when absent, so a current ad missing
            // from the list blocks every listed wrapper, while an unlisted requested wrapper is
            // never blocked.
            val beforeIndex = cardAdWrappers.indexOf(before)
            val currentIndex = cardAdWrappers.indexOf(adWrapper)
            if (currentIndex > beforeIndex) {
                listener.onFailure("Skip load ad due to higher price ad had been loaded.")
                return
            }
        }
        val placementId = adWrapper.placementId
        val adType: AdType = adWrapper.type
        // Only AdMob native wrappers start a load; for other types the listener gets no callback
        // from this method.
        if (adType == AdType.AD_TYPE_ADMOB_NATIVE_AD) {
            AdManager.getInstance().load(context,
                placementId,
                listener,
                false,
                0,
                false,
                true,
                false)
        }
        if (AdEnabledFlags.showAdId) {
            AdLogger.log(adType.label + " " + placementId)
        }
    }

    override fun onSuccess(ad: Any?, adWrapper: AdWrapper?) {
        // Results with no wrapper, or arriving after the banner's loadStarted flag is set, are
        // destroyed rather than shown.
        if (adWrapper == null || banner.loadStarted) {
            when (ad) {
                is NativeAd -> {
                    // destroy the ad that is not going to be shown
                    ad.destroy()
                }
                is AdView -> {
                    // destroy the banner ad that is not going to be shown
                    ad.destroy()
                }
            }
            return
        }
        val placementId = adWrapper.placementId
        val adType: AdType = adWrapper.type
        // An empty placement id ends here without touching currentAd; non-native results skip the
        // view work below but still become currentAd.
        if (TextUtils.isEmpty(placementId)) {
            return
        }
        if (adType == AdType.AD_TYPE_ADMOB_NATIVE_AD && ad != null && ad is NativeAd) {
            val headline = ad.headline
            // A native ad with no headline is not shown; the loading view is hidden, the ad is
            // destroyed and currentAd is not updated.
            if (TextUtils.isEmpty(headline)) {
                banner.loadingView?.visibility = View.GONE
                ad.destroy()
                return
            } else {
                var layoutId: Int = R.layout.library_list_ad_view

                // Style 1 switches to the recommend layout; every other style uses the library
                // layout.
                if (banner.style == 1) {
                    layoutId = R.layout.recommend_list_ad_view
                }
                val admobView: View =
                    LayoutInflater.from(banner.context.applicationContext).inflate(layoutId, null, false)
                val adView = admobView as NativeAdView
                val titleTextView = adView.findViewById<AppCompatTextView>(R.id.ad_title)
                val descTextView = adView.findViewById<AppCompatTextView>(R.id.ad_desc)
                val actionButton = adView.findViewById<AppCompatButton>(R.id.ad_button)
                val iconImageView = adView.findViewById<ImageView>(R.id.ad_icon)
                val mediaView = adView.findViewById<MediaView>(R.id.media_view)

                // Registering the child views on the NativeAdView before setNativeAd lets the ads
                // SDK attach click handling and tracking to them.
                adView.callToActionView = actionButton
                adView.headlineView = titleTextView
                adView.bodyView = descTextView
                adView.iconView = iconImageView
                adView.mediaView = mediaView

                val icon = ad.icon
                if (icon != null) {
                    Glide.with(iconImageView.context)
                        .load(icon.uri)
                        .into(iconImageView)
                }

                titleTextView.text = headline
                actionButton.text = ad.callToAction
                descTextView.text = ad.body

                adView.setNativeAd(ad)

                banner.loadingView?.visibility = View.GONE

                // Old ad views in the placeholder are destroyed one by one, ignoring failures,
                // before removal so their resources are released; the new view then goes in at
                // index 0.
                banner.placeholder?.children?.forEach {
                    try {
                        (it as? NativeAdView)?.destroy()
                        (it as? AdView)?.destroy()
                    } catch (e: Exception) {
                    }
                }
                banner.placeholder?.removeAllViews()
                banner.placeholder?.addView(adView, 0)
                if (AdEnabledFlags.showAdId) {
                    AdLogger.logEvent("nt $placementId")
                }
                //destroy old native ad
                banner.nativeAd?.destroy()
                banner.nativeAd = ad
            }
        }
        // remember the wrapper of the loaded ad
        banner.currentAd = adWrapper

    }

    override fun onFailure(s: String) {
        if (AdEnabledFlags.showAdId) {
            AdLogger.log("onFail $s")
        }
    }
}
