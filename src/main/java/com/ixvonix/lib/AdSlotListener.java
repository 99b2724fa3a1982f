/*
 * Records one slot's outcome. A failure sets status 2, and a load sets status 1 and stores the ad.
 * Each then calls the owning loader's dispatchResult to decide whether a result can be reported.
 */
package com.ixvonix.lib;

import com.ixvonix.lib.AdLoader2.AdSlot;

public final class AdSlotListener extends AdManager.AdListener {
    public final AdSlot slot;

    public AdSlotListener(AdSlot slot) {
        super();
        this.slot = slot;
    }

    @Override
    public void onAdFailed(String str) {
        String TAG2 = AdLoader2.TAG;
        ParseUtils.newStringBuilder("AdFailed ").append(slot.wrapper).append(' ').append(str).toString();
        AdSlot slot = this.slot;
        slot.status = 2;
        slot.loader.dispatchResult();
    }

    @Override
    public void onAdLoaded(Object obj) {
        String TAG2 = AdLoader2.TAG;
        Intrinsics.k("AdLoaded ", slot.wrapper);
        AdSlot slot = this.slot;
        slot.status = 1;
        // The ad is stored before dispatchResult runs, so a success report can pass it on.
        slot.ad = obj;
        slot.loader.dispatchResult();
    }
}
