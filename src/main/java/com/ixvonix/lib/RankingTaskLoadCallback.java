/*
 * Handles the ad shown before a ranking task opens, using the loadFailed flag to connect the error
 * callback with the later dismiss callback.
 */
package com.ixvonix.lib;

import com.norsalix.art.activity.fragment.RankingFragment;
import com.norsalix.art.activity.fragment.RankingTaskClickListener;
import com.norsalix.art.model.PaintingTaskBrief;

public final class RankingTaskLoadCallback extends AdManager.AdListener {
    public final PaintingTaskBrief brief;
    public final RankingFragment fragment;
    public final RankingTaskClickListener listener;
    public boolean loadFailed;

    public RankingTaskLoadCallback(RankingFragment rankingFragment, RankingTaskClickListener clickListener, PaintingTaskBrief paintingTaskBrief) {
        this.fragment = rankingFragment;
        this.listener = clickListener;
        this.brief = paintingTaskBrief;
    }

    @Override
    public void onError(int code, String message) {
        // Remembers the failure for onDismissed and calls markTaskShownEnterAd with false for this
        // task's id.
        this.loadFailed = true;
        RankingTaskClickListener clickListener = this.listener;
        PaintingTaskBrief paintingTaskBrief = this.brief;
        clickListener.markTaskShownEnterAd(paintingTaskBrief.getId(), false);
    }

    @Override
    public void onDismissed() {
        // The loading indicator is hidden on every dismiss. The ad is recorded as shown and the
        // detail page opened only when onError ran earlier. After a dismiss with no error, nothing
        // else happens.
        this.fragment.showLoading(false);
        if (this.loadFailed) {

            PaintingTaskBrief paintingTaskBrief = this.brief;
            AdShowPolicy.recordAdShown(this.listener.adKeyFor(paintingTaskBrief));
            this.listener.gotoDetail(this.brief, false);
        }
    }
}
