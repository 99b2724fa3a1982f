/*
 * Journey variant of the Halloween dialog: it shares the finished layout with the task variant,
 * fills in a fixed reward, message and title, and logs its onCreate event with the theme name.
 */
package com.norsalix.art.activity.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.EventTracker;

public final class HalloweenJourneyFragment extends HalloweenDialogFragment {
    public int getInflateView() {
        return R.layout.dialog_halloween_finished;
    }

    public HalloweenJourneyFragment() {
        setEventReportLayout("HalloweenJourney");
    }

    public void customView() {
        TextView rewardCount = getRewardCount();
        // Each text view is null-checked because the base class binds it with findViewById, and a
        // layout may lack it.
        if (rewardCount != null) {
            rewardCount.setText(getResources().getString(R.string.plus_three));
        }
        TextView content = getContent();
        if (content != null) {
            content.setText(getResources().getString(R.string.halloween_completed_theme));
        }
        TextView title = getTitle();
        if (title != null) {
            title.setText(getResources().getString(R.string.daily_quest_achieved_title));
        }
    }

    /**
     * Replaces the base onCreate event with one that carries a themeName parameter: the KEY
     * argument, or "" when the arguments or the key are missing. The name reads
     * "HalloweenJourney_HintDialog_onCreate" unless the report fields are changed.
     */
    public void reportOnCreate() {
        EventTracker.Companion companion = EventTracker.Companion;
        String reportLayout = getEventReportLayout();
        String reportItem = getEventReportItem();
        StringBuilder sb = new StringBuilder();
        sb.append(reportLayout);
        sb.append(reportItem);
        sb.append("_onCreate");
        Bundle bundle = new Bundle();
        Bundle arguments = getArguments();
        String str = "";
        if (arguments != null) {
            String string = arguments.getString(KEY);
            if (string != null) {
                str = string;
            }
        }
        bundle.putString("themeName", str);
        companion.logEvent(sb.toString(), bundle);
    }

    public void _$_clearFindViewByIdCache() {
    }
}
