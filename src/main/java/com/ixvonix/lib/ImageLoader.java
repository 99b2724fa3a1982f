/*
 * Bi-consumer that hands a URI and an ImageView to a native-ad repository, running the repository
 * call on a background thread.
 */
package com.ixvonix.lib;

import android.net.Uri;
import android.widget.ImageView;

import com.smaato.sdk.core.util.Threads;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.nativead.repository.NativeAdRepository;

import java.util.Objects;

public final class ImageLoader implements BiConsumer {

    public final NativeAdRepository repository;

    public ImageLoader(NativeAdRepository repository) {
        this.repository = repository;
    }

    @Override
    public final void accept(Object uriObject, Object viewObject) {
        final NativeAdRepository repository = this.repository;
        // Both casts happen before dispatch, so wrong argument types throw on the caller's thread.
        final Uri uri = (Uri) uriObject;
        final ImageView imageView = (ImageView) viewObject;
        // Checked on the calling thread, so a null repository fails immediately rather than inside
        // the background task.
        Objects.requireNonNull(repository);
        Threads.runOnBackgroundThread(new Runnable() {
            @Override
            public final void run() {
                repository.a(uri, imageView);
            }
        });
    }
}
