package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.view.JourneyStageItemPopView;
import com.norsalix.art.view.JourneyStageView;

/**
 * Click on the hint pop of a stage: the pops are hidden and the view's listener is told which
 * stage the pop belongs to.
 */
public final class PopStageClickListener implements View.OnClickListener {

    public final JourneyStageView stageView;

    public PopStageClickListener(JourneyStageView stageView) {
        this.stageView = stageView;
    }

    @Override
    public final void onClick(View view) {
        if (!(view instanceof JourneyStageItemPopView)) {
            return;
        }
        JourneyStageInfo stageInfo = ((JourneyStageItemPopView) view).getJourneyStageInfo();
        stageView.hideAllPops();
        JourneyStageView.StageSelectListener listener = stageView.getListener();
        if (stageInfo != null && listener != null) {
            listener.onStageSelected(stageInfo);
        }
    }
}
