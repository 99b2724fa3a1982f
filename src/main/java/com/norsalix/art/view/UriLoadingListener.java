/*
 * Glide listener for previews loaded by URI that hides the loading indicator when the image
 * arrives. It returns false so Glide still places the image on the target.
 */
package com.norsalix.art.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class UriLoadingListener implements RequestListener<Drawable> {
  public final ItemLoadingView loadingView;

  public UriLoadingListener(ItemLoadingView view) {
    loadingView = view;
  }

  /**
   * On failure nothing is changed here, including the loading view, and Glide's own error handling
   * runs.
   */
  @Override
  public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                              boolean isFirstResource) {
    return false;
  }

  @Override
  public boolean onResourceReady(@Nullable Drawable resource, Object model, Target<Drawable> target,
                                 DataSource dataSource, boolean isFirstResource) {
    loadingView.setVisibility(View.GONE);
    return false;
  }
}
