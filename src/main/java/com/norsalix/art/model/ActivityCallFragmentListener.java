/*
 * Lets an activity hand a HintControlInterface to a fragment; DefaultImpls gives a no-op default
 * body.
 */
package com.norsalix.art.model;

import com.ixvonix.lib.Intrinsics;

public interface ActivityCallFragmentListener {
	void setListener(HintControlInterface hintControlInterface);

	final class DefaultImpls {
		/**
		 * Only checks the receiver for null; it stores nothing.
		 */
		public static void setListener(ActivityCallFragmentListener listener, HintControlInterface hintControlInterface) {
			Intrinsics.checkNotNullParameter(listener, "this");
		}
	}
}
