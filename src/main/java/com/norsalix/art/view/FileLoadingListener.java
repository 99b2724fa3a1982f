/*
 * Glide listener for local preview files that hides the row's loading indicator once the image is
 * ready. Both callbacks return false, so Glide still delivers the drawable or handles the error on
 * the target itself.
 */
package com.norsalix.art.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class FileLoadingListener implements RequestListener<Drawable> {
  public final ItemLoadingView loadingView;

  public FileLoadingListener(ItemLoadingView view) {
    loadingView = view;
  }

  /**
   * A failed load leaves the loading view's visibility as it is.
   */
  @Override
  public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @Nullable Target<Drawable> target, boolean isFirstResource) {
    return false;
  }

  @Override
  public boolean onResourceReady(@Nullable Drawable resource, @Nullable Object model, @Nullable Target<Drawable> target, @Nullable DataSource dataSource, boolean isFirstResource) {
    loadingView.setVisibility(View.GONE);
    return false;
  }
}
