/*
 * Exposes two task-list streams, one for the library and one for a category, plus a search-support
 * flag, and forwards refresh requests to the shared TaskResources. Both streams come from
 * LibraryTaskSource producers through lazy holders, and each refresh method calls refreshTaskList
 * on the resource backing the matching stream. The library refresh passes true as the last
 * argument and the category refresh passes false, with the caller's consent flag passed through
 * unchanged.
 */
package com.norsalix.art.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.IoUtils;
import com.ixvonix.lib.LazyValue;
import com.ixvonix.lib.Resource;
import com.ixvonix.lib.SearchSupport;
import com.ixvonix.lib.SearchSupportHolder;
import com.ixvonix.lib.TaskResources;
import com.norsalix.art.tasklist.LibraryTaskData;

import java.util.List;
import java.util.Objects;

public final class LibraryTaskListViewModel extends ViewModel {
    private final LazyValue categoryTaskList$delegate;
    private final LazyValue libraryTaskList$delegate;

    public LibraryTaskListViewModel() {
        // libraryInstance has kind 1 and yields the library list LiveData; categoryInstance below
        // has kind 0 and yields the category list.
        LazyValue libraryTaskList = IoUtils.lazy(LibraryTaskSource.libraryInstance);
        this.libraryTaskList$delegate = libraryTaskList;
        this.categoryTaskList$delegate = IoUtils.lazy(LibraryTaskSource.categoryInstance);
    }

    private final MutableLiveData<Resource<List<LibraryTaskData>>> getCategoryTaskList() {
        return (MutableLiveData) this.categoryTaskList$delegate.getValue();
    }

    /**
     * Public, unlike the category getter, so callers can get the mutable library LiveData
     * directly.
     */
    public final MutableLiveData<Resource<List<LibraryTaskData>>> getLibraryTaskList() {
        return (MutableLiveData) this.libraryTaskList$delegate.getValue();
    }

    public final LiveData<Boolean> getSupportSearch() {
        SearchSupport searchSupport = SearchSupportHolder.instance;
        // Reuses the SearchSupport kept in the static holder when there is one.
        if (searchSupport != null) {
            return searchSupport.supported;
        }
        SearchSupport searchSupport2 = new SearchSupport();
        // Stores the new instance so later calls return the same supported LiveData.
        SearchSupportHolder.instance = searchSupport2;
        return searchSupport2.supported;
    }

    public final boolean isTaskListOnline() {
        // Judged only by whether the library resource holds a cached list, so any non-null list
        // counts, including an empty one.
        return TaskResources.companion.getLibraryTaskListResource().getCachedTaskList() != null;
    }

    public final void refreshCategoryTaskList(Context context, boolean hasConsentSaAd) {
        Intrinsics.checkNotNullParameter(context, "context");
        TaskResources.Companion companion = TaskResources.companion;
        Objects.requireNonNull(companion);
        Intrinsics.checkNotNullParameter(context, "context");
        // Refreshes the resource that backs getCategoryTaskListLiveData.
        companion.getCategoryTaskListResource().refreshTaskList(context, hasConsentSaAd, false);
    }

    public final void refreshTaskList(Context context, boolean hasConsentSaAd) {
        Intrinsics.checkNotNullParameter(context, "context");
        TaskResources.Companion companion = TaskResources.companion;
        Objects.requireNonNull(companion);
        Intrinsics.checkNotNullParameter(context, "context");
        // Refreshes the resource that backs getLibraryTaskListLiveData.
        companion.getLibraryTaskListResource().refreshTaskList(context, hasConsentSaAd, true);
    }

    public final LiveData<Resource<List<LibraryTaskData>>> getCategoryTaskListLiveData() {
        return getCategoryTaskList();
    }

    public final LiveData<Resource<List<LibraryTaskData>>> getLibraryTaskListLiveData() {
        return getLibraryTaskList();
    }
}
