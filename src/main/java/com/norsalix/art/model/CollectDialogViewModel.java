/*
 * Keeps the collect dialog's show flags in a ViewModel, so they outlive configuration changes. It
 * also decides from stored preferences whether the collect hint may be shown.
 */
package com.norsalix.art.model;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.HighlightPatternPrefs;
import com.norsalix.art.PaintingApplication;

import java.util.Set;

/**
 * Holds dialog state that needs to persist between configuration changes.
 */
public final class CollectDialogViewModel extends AndroidViewModel {
	private final Application appContext;
	private boolean startShowing;
	private boolean notShowing;

	public CollectDialogViewModel(Application appContext) {
		super(appContext);
		Intrinsics.checkNotNullParameter(appContext, "appContext");
		this.appContext = appContext;
	}

	/**
	 * True only when the hint is unlocked and "prefHasShownLongPressHint" is still false. It is
	 * unlocked by at least 2 finished task ids or by PaintingApplication.allowEarlyCollectHint.
	 * Example: 1 finished id with the flag off gives false; 3 ids with the hint already shown also
	 * give false.
	 */
	public final boolean canShowCollectHint() {
		Set<String> taskFinishIdSet = HighlightPatternPrefs.INSTANCE
				.getStringSet(appContext, "prefTaskFinishIdSet");
		boolean canShow =
				taskFinishIdSet.size() >= 2 || PaintingApplication.allowEarlyCollectHint;
		return canShow && !HighlightPatternPrefs.INSTANCE
				.getBoolean("prefHasShownLongPressHint", false);
	}

	/**
	 * Plain flags that callers set and read; this class gives them no meaning.
	 */
	public final boolean getNotShowing() {
		return notShowing;
	}

	public final boolean getStartShowing() {
		return startShowing;
	}

	public final void setNotShowing(boolean notShowing) {
		this.notShowing = notShowing;
	}

	public final void setStartShowing(boolean startShowing) {
		this.startShowing = startShowing;
	}
}
