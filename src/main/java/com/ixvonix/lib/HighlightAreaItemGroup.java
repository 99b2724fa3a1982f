package com.ixvonix.lib;

import com.norsalix.art.view.SettingsHighlightAreaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Single choice among the highlight-area items of the settings dialogs: selecting one item checks it and unchecks every other item
 * registered in items.
 */
public final class HighlightAreaItemGroup {

    /**
     * Filled by the dialog once its views exist; the order is the order of the rows.
     */
    public final List<SettingsHighlightAreaItem> items = new ArrayList<>();

    /**
     * An item that was never added to items is still checked, and all registered ones are cleared.
     */
    public final void select(SettingsHighlightAreaItem item) {
        for (SettingsHighlightAreaItem each : items) {
            each.setChecked(each == item);
        }
        item.setChecked(true);
    }
}
