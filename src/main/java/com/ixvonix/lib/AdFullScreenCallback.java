/*
 * Forwards full-screen ad lifecycle events from the Google Mobile Ads callback to the
 * AdManager.AdListener held in an AdSlot, and skips each event when the slot has no listener. On
 * dismissal it also removes the slot's id from its provider's activeSlots before it notifies, so
 * the slot is no longer tracked once the ad closes.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AdFullScreenCallback extends FullScreenContentCallback {
    public final AdSlot state;

    public AdFullScreenCallback(AdSlot state) {
        this.state = state;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        // The listener is read from the slot on every event, so a listener set on the slot after
        // construction is still notified.
        AdManager.AdListener listener = state.listener;
        if (listener != null) {
            listener.onShown();
        }
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        AdManager.AdListener listener = state.listener;
        if (listener != null) {
            listener.onClicked();
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        AdManager.AdListener listener = state.listener;
        if (listener != null) {
            listener.onImpression();
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // Only dismissal removes the slot from activeSlots; the other callbacks leave it tracked.
        state.provider.activeSlots.remove(state.id);
        AdManager.AdListener listener = state.listener;
        if (listener != null) {
            listener.onDismissed();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError error) {
        super.onAdFailedToShowFullScreenContent(error);
        AdManager.AdListener listener = state.listener;
        if (listener != null) {
            // Only the error's message text is passed on, not the AdError itself.
            listener.onFailedToShow(error.getMessage());
        }
    }
}
