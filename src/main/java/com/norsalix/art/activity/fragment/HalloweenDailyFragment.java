/*
 * Halloween dialog variant that sets its event report layout to "HalloweenPush", supplies the
 * Halloween hint layout through getInflateView and leaves customView empty.
 */
package com.norsalix.art.activity.fragment;

import com.coloring.book.paint.by.number.christmas.R;

public final class HalloweenDailyFragment extends HalloweenDialogFragment {
    public HalloweenDailyFragment() {
        setEventReportLayout("HalloweenPush");
    }

    @Override
    public void customView() {
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public int getInflateView() {
        return R.layout.dialog_halloween_hint;
    }
}
