/*
 * Holds the paged list of painting task briefs for one task list key and exposes its load state as
 * Resource values in stateLiveData. The constructor builds a data source factory from the key and
 * three display flags, then calls refresh at once. The first refresh builds the LiveData paged
 * list and observes it forever. Later refreshes mark the state LOADING with the current items and
 * invalidate the current data source so the paging library loads again. containsTask looks only at
 * items already loaded.
 */
package com.ixvonix.lib;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.paging.PaintingTaskDataSourceFactory;

public final class PaintingTaskPager {

  /**
   * Pages of 100 items, an initial load of 100 and no placeholders, so the list holds only items
   * that have actually loaded.
   */
  public static final PagedList.Config PAGE_CONFIG = new PagedList.Config.Builder()
      .setPageSize(100)
      .setInitialLoadSizeHint(100)
      .setEnablePlaceholders(false)
      .build();

  public final String taskListKey;

  public final MutableLiveData<Resource<PagedList<PaintingTaskBrief>>> stateLiveData;

  @Nullable
  public LiveData<PagedList<PaintingTaskBrief>> pagedList;

  public final PaintingTaskDataSourceFactory dataSourceFactory;

  public PaintingTaskPager(String taskListKey, boolean showClassicMode, boolean showColorRecovery, boolean showCommunity) {
    this.taskListKey = taskListKey;
    this.stateLiveData = new MutableLiveData<>();

    this.dataSourceFactory = new PaintingTaskDataSourceFactory(
        this.taskListKey,
        showClassicMode,
        showColorRecovery,
        showCommunity);

    // The first refresh runs inside the constructor, so the pager must be created on the main
    // thread, since refresh is @UiThread and sets LiveData values.
    refresh(true);
  }

  @UiThread
  public final void refresh(boolean invalidate) {
    Resource<PagedList<PaintingTaskBrief>> currentState = stateLiveData.getValue();
    // A call made while the state is LOADING returns with no effect, and its invalidate request is
    // dropped with it.
    if (currentState != null && currentState.isLoading()) {
      // a load is already in progress
      return;
    }

    // Publishes a delivered list as SUCCESS, or a failure as ERROR with only its message.
    SingleObserver callback =
        new SingleObserver() {
          @Override
          public void onSuccess(@NonNull Object list) {
            stateLiveData.setValue(
                new Resource<>(ResourceStatus2.SUCCESS, (PagedList<PaintingTaskBrief>) list, null));
          }

          @Override
          public void onError(@NonNull Throwable e) {
            stateLiveData.setValue(new Resource<>(ResourceStatus2.ERROR, null, e.getMessage()));
          }

          @Override
          public void onSubscribe(@NonNull Disposable d) {

          }
        };
    if (pagedList == null) {
      stateLiveData.setValue(new Resource<>(ResourceStatus2.LOADING, null, null));
      // setInitialLoadKey(1) makes the first page request start at key 1.
      pagedList =
          new LivePagedListBuilder<>(dataSourceFactory, PAGE_CONFIG)
              .setInitialLoadKey(1)
              .build();
      // observeForever attaches with no lifecycle owner, so no lifecycle event removes this
      // observer.
      pagedList.observeForever(new PagedListObserverAdapter(this, callback));
    } else {
      // Keeping the current list inside the LOADING resource lets the UI go on showing the old
      // items while the reload runs.
      stateLiveData.setValue(new Resource<>(ResourceStatus2.LOADING, pagedList.getValue(), null));
      if (invalidate) {
        // The factory is invalidated only when asked, but the current list's data source is
        // invalidated in either case, which makes the LiveData build a new list.
        dataSourceFactory.invalidate();
      }
      PagedList<PaintingTaskBrief> currentList = pagedList.getValue();
      if (currentList != null) {
        DataSource dataSource = currentList.getDataSource();
        if (dataSource != null) {
          dataSource.invalidate();
        }
      }
    }
  }

  public final boolean containsTask(@NonNull String id) {
    // An empty id never matches any task.
    if (id.isEmpty()) {
      return false;
    }
    if (pagedList != null) {
      PagedList<PaintingTaskBrief> list = pagedList.getValue();
      if (list != null) {
        // Linear scan over the items loaded so far, so the cost grows with the list and unloaded
        // pages are never found.
        for (PaintingTaskBrief item : list) {
          if (id.equals(item.getId())) {
            return true;
          }
        }
      }
    }
    return false;
  }
}
