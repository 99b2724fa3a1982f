/*
 * Creates PaintingTaskViewModel instances for one application and task id. All three constructors
 * end in the three-argument one: the two-argument form passes a null template, and the mask form
 * sets template to null when bit 4 is set.
 */
package com.norsalix.art.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;

public final class PaintingTaskViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final Application appContext;
    private final String id;
    private final String template;

    // Default-argument constructor: mask bit 4 defaults template to null
    public PaintingTaskViewModelFactory(Application appContext, String id, String template, int mask, DefaultConstructorMarker marker) {
        // Example: mask 5 gives 5 & 4 = 4, so template becomes null, while mask 3 gives 0 and the
        // passed template is kept.
        this(appContext, id, (mask & 4) != 0 ? null : template);
    }

    public PaintingTaskViewModelFactory(Application appContext, String id) {
        this(appContext, id, null);
    }

    public PaintingTaskViewModelFactory(Application appContext, String id, String template) {
        Intrinsics.e(appContext, "appContext");
        Intrinsics.e(id, "id");
        this.appContext = appContext;
        this.id = id;
        this.template = template;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.e(modelClass, "modelClass");
        return (T) new PaintingTaskViewModel(appContext, id);
    }
}
