/*
 * Factory whose create returns a new CardViewModel, built without arguments, for whatever class is
 * requested.
 */
package com.norsalix.art.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixvonix.lib.Intrinsics;

public final class CardViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.e(modelClass, "modelClass");
        return (T) new CardViewModel();
    }
}
