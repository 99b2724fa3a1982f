/*
 * Builds CollectDialogViewModel with the Application it needs, which the no-argument
 * NewInstanceFactory cannot pass to a constructor.
 */
package com.norsalix.art.model;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixvonix.lib.Intrinsics;

public final class CollectDialogViewModelFactory extends ViewModelProvider.NewInstanceFactory {
	private final Application appContext;
	private CollectDialogViewModel collectDialogViewModel;

	public CollectDialogViewModelFactory(Application appContext) {
		super();
		Intrinsics.checkNotNullParameter(appContext, "appContext");
		this.appContext = appContext;
	}

	@Override
	public <T extends ViewModel> T create(Class<T> modelClass) {
		Intrinsics.checkNotNullParameter(modelClass, "modelClass");
		// The first call creates the model. Every later call from this factory returns that same
		// object, whatever modelClass asks for.
		if (collectDialogViewModel == null) {
			collectDialogViewModel = new CollectDialogViewModel(appContext);
		}
		return (T) collectDialogViewModel;
	}
}
