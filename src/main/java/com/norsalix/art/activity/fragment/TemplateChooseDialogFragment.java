/*
 * Dialog fragment that only holds an ActionListener set by its caller; the listener interface
 * declares no methods and the view-cache clearing hook does nothing.
 */
package com.norsalix.art.activity.fragment;

import com.ixvonix.lib.DefaultConstructorMarker;

public class TemplateChooseDialogFragment extends BaseDialogFragment {

	private ActionListener onActionListener;

public final ActionListener getOnActionListener() {
	return this.onActionListener;
}

public final void setOnActionListener(ActionListener actionlistener) {
	this.onActionListener = actionlistener;
}

public interface ActionListener {
}
public static final class Companion {
	public Companion(DefaultConstructorMarker marker) {
	}

}

public static final Companion Companion = new Companion(null);

@Override
public void _$_clearFindViewByIdCache() {
}



}
