/*
 * Zero-argument producer whose kind field picks which task-list LiveData it returns: kind 0,
 * categoryInstance, gives the category list and kind 1, libraryInstance, gives the library list.
 */
package com.norsalix.art.viewmodel;

import com.ixvonix.lib.ArityLambda;
import com.ixvonix.lib.Producer;
import com.ixvonix.lib.TaskResources;

public final class LibraryTaskSource extends ArityLambda implements Producer {
    public static final LibraryTaskSource categoryInstance = new LibraryTaskSource(0);
    public static final LibraryTaskSource libraryInstance = new LibraryTaskSource(1);
    public final int kind;

    public LibraryTaskSource(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                // Any kind other than 0 or 1 throws a NullPointerException here, so only the kinds
                // of the two static instances work.
                throw null;
            }
            return TaskResources.companion.getLibraryTaskListResource().getLiveData();
        }
        return TaskResources.companion.getCategoryTaskListResource().getLiveData();
    }
}
