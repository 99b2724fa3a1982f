/*
 * View model that exposes DateManager's date LiveData, obtained lazily through DateProvider on the
 * first getDate call.
 */
package com.norsalix.art.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixvonix.lib.IoUtils;
import com.ixvonix.lib.LazyValue;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;

public final class DateTimeViewModel extends AndroidViewModel {

    private static final String LOG_TAG = "DateTimeViewModel";

    public static final DateTimeCompanion Companion = new DateTimeCompanion(null);

    private final LazyValue _date$delegate = IoUtils.lazy(DateProvider.INSTANCE);

    private MutableLiveData<String> get_date() {
        return (MutableLiveData<String>) _date$delegate.getValue();
    }

    /**
     * The value is held as MutableLiveData but handed out as LiveData, so observers of getDate
     * cannot set it through this type.
     */
    public final LiveData<String> getDate() {
        return get_date();
    }

    public static final class DateTimeCompanion {
        public DateTimeCompanion(DefaultConstructorMarker marker) {
        }
    }

    public DateTimeViewModel(Application appContext) {
        super(appContext);
        Intrinsics.e(appContext, "appContext");
    }
}
