/*
 * SingleObserver that publishes the outcome of a paged-list load into the PaintingTaskPager's
 * stateLiveData. Success yields a SUCCESS resource carrying the PagedList; failure yields an ERROR
 * resource carrying only the exception message. Subscription is ignored, so the load cannot be
 * cancelled through this observer.
 */
package com.ixvonix.lib;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import androidx.annotation.NonNull;
import androidx.paging.PagedList;

import com.norsalix.art.model.PaintingTaskBrief;

public final class PagedListObserver implements SingleObserver {

  public final PaintingTaskPager viewModel;

  public PagedListObserver(PaintingTaskPager viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public void onError(@NonNull Throwable e) {
    // LiveData.setValue must run on the main thread, so results must be delivered there.
    viewModel.stateLiveData.setValue(new Resource<>(ResourceStatus2.ERROR, null, e.getMessage()));
  }

  @Override
  public void onSuccess(@NonNull Object list) {
    viewModel.stateLiveData.setValue(new Resource<>(ResourceStatus2.SUCCESS, (PagedList<PaintingTaskBrief>) list, null));
  }

  @Override
  public void onSubscribe(@NonNull Disposable d) {

  }
}
