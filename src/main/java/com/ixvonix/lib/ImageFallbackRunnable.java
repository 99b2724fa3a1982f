package com.ixvonix.lib;

import com.norsalix.art.view.LibraryBannerAdapter;

/**
 * Shows a banner's still image when its gif could not be loaded.
 */
public final class ImageFallbackRunnable implements Runnable {
    public final LibraryBannerAdapter.BannerViewHolder holder;
    public final String imgUrl;

    public ImageFallbackRunnable(LibraryBannerAdapter.BannerViewHolder holder, String imgUrl) {
        this.holder = holder;
        this.imgUrl = imgUrl;
    }

    @Override
    public final void run() {
        holder.setImg(imgUrl);
    }
}
