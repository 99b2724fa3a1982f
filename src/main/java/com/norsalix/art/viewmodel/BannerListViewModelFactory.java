/*
 * Factory that builds a BannerListViewModel from the stored Application and showDefaultBanner
 * flag. Each created view model gets the same two values, whatever class is requested.
 */
package com.norsalix.art.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;

public final class BannerListViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final Application appContext;

    private final boolean showDefaultBanner;

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.e(modelClass, "modelClass");
        return (T) new BannerListViewModel(this.appContext, showDefaultBanner);
    }

    public BannerListViewModelFactory(Application appContext, boolean showDefaultBanner) {
        super();
        Intrinsics.e(appContext, "appContext");

        this.appContext = appContext;
        this.showDefaultBanner = showDefaultBanner;
    }

    /**
     * Bit 2 of i selects the default for showDefaultBanner: i = 2 gives false whatever z is, and i
     * = 0 keeps z.
     */
    public BannerListViewModelFactory(Application appContext, boolean z, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(appContext, (i & 2) != 0 ? false : z);
    }
}
