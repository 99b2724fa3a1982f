/*
 * Sets Glide's global defaults when Glide starts: images decode as RGB_565 and every request
 * caches both source and transformed data on disk. Memory sizes are taken from Glide's own
 * MemorySizeCalculator for this device and then scaled down. Glide calls applyOptions before any
 * request, so these limits hold for every image load in the app.
 */
package com.norsalix.art.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.ixvonix.lib.Intrinsics;

public final class PaintAppGlideModule extends AppGlideModule {
	@Override
	public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(builder, "builder");
		// The calculator gives device-based byte budgets; both the memory cache and the bitmap
		// pool below use 80% of them, e.g. a 20 MB budget becomes 16 MB.
		MemorySizeCalculator memorySizeCalculator = new MemorySizeCalculator.Builder(context).build();
		// RGB_565 uses 2 bytes per pixel instead of 4, and it drops alpha. The disk cache is
		// capped at 100*1024*1024 = 104,857,600 bytes in the app's internal cache directory.
		builder.setDefaultRequestOptions(new RequestOptions()
				.format(DecodeFormat.PREFER_RGB_565)
				.diskCacheStrategy(DiskCacheStrategy.ALL))
				.setDiskCache(new InternalCacheDiskCacheFactory(context, 100*1024*1024))
				.setMemoryCache(new LruResourceCache((long) (0.8*memorySizeCalculator.getMemoryCacheSize())));
		int bitmapPoolSize = memorySizeCalculator.getBitmapPoolSize();
		// A zero pool size leaves Glide's own default pool in place rather than installing an
		// empty LRU pool.
		if (bitmapPoolSize > 0) {
			builder.setBitmapPool(new LruBitmapPool((long) (0.8*bitmapPoolSize)));
		}
	}

	/**
	 * Disable manifest parsing.
	 */
	@Override
	public boolean isManifestParsingEnabled() {
		// Returning false stops Glide from scanning the manifest for other modules, so only this
		// module's settings apply.
		return false;
	}

	/**
	 * No custom loaders or decoders are registered; only the arguments are checked for null.
	 */
	@Override
	public void registerComponents(Context context, Glide glide, Registry registry) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(glide, "glide");
		Intrinsics.checkNotNullParameter(registry, "registry");
	}
}
