// Stand-in for Smaato's NativeAdRepository (com.smaato.sdk.nativead.repository), which loads a native ad's
// images: the Smaato SDK is not served here. a(uri, view) sets the image on the view's own thread.
package com.smaato.sdk.nativead.repository;

import android.net.Uri;
import android.widget.ImageView;

public final class NativeAdRepository {
    public void a(Uri uri, ImageView imageView) {
        imageView.post(() -> imageView.setImageURI(uri));
    }
}
