package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.view.JourneyStageItemPopView;
import com.norsalix.art.view.JourneyStageView;

/**
 * Click on a journey stage pop: hands the pop's stage to the stage view's listener.
 */
public final class PopStageClickListener implements View.OnClickListener {
    public final JourneyStageView stageView;

    public PopStageClickListener(JourneyStageView stageView) {
        this.stageView = stageView;
    }

    @Override
    public final void onClick(View v) {
        // Nothing happens while no listener is set or the pop has no stage yet.
        JourneyStageView.StageSelectListener listener = stageView.getListener();
        JourneyStageInfo info = ((JourneyStageItemPopView) v).getJourneyStageInfo();
        if (listener != null && info != null) {
            listener.onStageSelected(info);
        }
    }
}
