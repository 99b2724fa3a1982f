package com.ixvonix.lib;

import com.norsalix.art.view.SettingsSkinItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Single choice among the skin items of the skin settings dialog: selecting one item checks it and unchecks every other item
 * registered in items.
 */
public final class SkinItemGroup {

    /**
     * Filled by the dialog once its views exist; the order is the order of the rows.
     */
    public final List<SettingsSkinItem> items = new ArrayList<>();

    /**
     * An item that was never added to items is still checked, and all registered ones are cleared.
     */
    public final void select(SettingsSkinItem item) {
        for (SettingsSkinItem each : items) {
            each.setChecked(each == item);
        }
        item.setChecked(true);
    }
}
