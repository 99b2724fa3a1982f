/*
 * Factory that builds an AchievementListViewModel with the Application given at construction.
 * create does not check the class, so any requested modelClass gets this view model cast to T.
 */
package com.norsalix.art.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixvonix.lib.Intrinsics;

public final class AchievementListViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final Application appContext;

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.e(modelClass, "modelClass");
        return (T) new AchievementListViewModel(this.appContext);
    }

    public AchievementListViewModelFactory(Application appContext) {
        super();
        Intrinsics.e(appContext, "appContext");

        this.appContext = appContext;
    }
}
