package com.ixvonix.lib;

import com.norsalix.art.view.SettingsAnimEffectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Single choice among the fill-animation effect items of the settings dialogs: selecting one item checks it and unchecks every other item
 * registered in items.
 */
public final class AnimEffectItemGroup {

    /**
     * Filled by the dialog once its views exist; the order is the order of the rows.
     */
    public final List<SettingsAnimEffectItem> items = new ArrayList<>();

    /**
     * An item that was never added to items is still checked, and all registered ones are cleared.
     */
    public final void select(SettingsAnimEffectItem item) {
        for (SettingsAnimEffectItem each : items) {
            each.setChecked(each == item);
        }
        item.setChecked(true);
    }
}
