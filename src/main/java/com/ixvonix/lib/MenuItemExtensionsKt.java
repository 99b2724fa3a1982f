/*
 * Static helpers that forward content-description and tooltip text to a SupportMenuItem. Each
 * returns whatever the item's own setter returns.
 */
package com.ixvonix.lib;

import android.view.MenuItem;

import androidx.core.internal.view.SupportMenuItem;

public final class MenuItemExtensionsKt {
    public static MenuItem setContentDescription(SupportMenuItem receiver, CharSequence description) {
        return receiver.setContentDescription(description);
    }

    public static MenuItem setTooltipText(SupportMenuItem receiver, CharSequence tooltipText) {
        return receiver.setTooltipText(tooltipText);
    }
}
