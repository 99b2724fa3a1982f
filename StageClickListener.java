package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.view.JourneyStageItemView;
import com.norsalix.art.view.JourneyStageView;

/**
 * Click on one stage item of a JourneyStageView: the view's listener is told which stage was
 * chosen. Nothing happens while no listener is set or the item has no stage.
 */
public final class StageClickListener implements View.OnClickListener {

    public final JourneyStageView stageView;

    public StageClickListener(JourneyStageView stageView) {
        this.stageView = stageView;
    }

    @Override
    public final void onClick(View view) {
        if (!(view instanceof JourneyStageItemView)) {
            return;
        }
        JourneyStageInfo stageInfo = ((JourneyStageItemView) view).getJourneyStageInfo();
        JourneyStageView.StageSelectListener listener = stageView.getListener();
        if (stageInfo != null && listener != null) {
            listener.onStageSelected(stageInfo);
        }
    }
}
