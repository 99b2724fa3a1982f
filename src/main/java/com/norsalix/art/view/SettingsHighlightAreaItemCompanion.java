/*
 * Empty holder class whose constructor ignores its marker argument.
 */
package com.norsalix.art.view;

import com.ixvonix.lib.DefaultConstructorMarker;

public final class SettingsHighlightAreaItemCompanion {
    public SettingsHighlightAreaItemCompanion(DefaultConstructorMarker marker) {
    }
}
