package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.view.JourneyStageItemView;
import com.norsalix.art.view.JourneyStageView;

/**
 * Click on a journey stage item: hands the item's stage to the stage view's listener.
 */
public final class StageClickListener implements View.OnClickListener {
    public final JourneyStageView stageView;

    public StageClickListener(JourneyStageView stageView) {
        this.stageView = stageView;
    }

    @Override
    public final void onClick(View v) {
        // Nothing happens while no listener is set or the item has no stage yet.
        JourneyStageView.StageSelectListener listener = stageView.getListener();
        JourneyStageInfo info = ((JourneyStageItemView) v).getJourneyStageInfo();
        if (listener != null && info != null) {
            listener.onStageSelected(info);
        }
    }
}
