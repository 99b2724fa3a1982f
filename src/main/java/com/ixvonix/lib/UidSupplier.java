/*
 * Supplies the device uid for EventTracker's lazy value. It uses the same context lookup order as
 * ensureContext: the weak reference, then the current activity, then the application instance.
 * Unlike ensureContext it caches no context and returns UidUtils.getUid for the context found.
 */
package com.ixvonix.lib;

import android.content.Context;

import com.norsalix.art.PaintingApplication;

import java.lang.ref.WeakReference;

public final class UidSupplier extends ArityLambda implements Producer {
	public static final UidSupplier INSTANCE = new UidSupplier();

	@Override
	public Object invoke() {
		WeakReference<Context> contextRef = AppContextHolder.contextRef;
		Context context;
		if (contextRef == null) {
			context = null;
		} else {
			context = contextRef.get();
		}
		if (context == null) {
			context = ActivityContextProvider.getActivity();
		}
		if (context == null) {
			context = PaintingApplication.instance;
			// Fails here if the weak reference, the current activity and the application instance
			// are all unavailable.
			Intrinsics.checkNotNull(context);
		}
		return UidUtils.getUid(context);
	}

	public UidSupplier() {
		super(0);
	}
}
