package com.ixvonix.lib;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * A request to crop one image: the picture to crop, where the cropped file goes, and the crop
 * options (aspect ratio, largest size, output format). The caller sets the crop screen's class on
 * intent, copies options into its extras and starts it for a result.
 */
public final class CropRequest {

    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
    public static final String EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX";
    public static final String EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY";
    public static final String EXTRA_COMPRESSION_FORMAT_NAME = "com.yalantis.ucrop.CompressionFormatName";

    public final Intent intent = new Intent();
    public final Bundle options = new Bundle();

    public CropRequest(Uri source, Uri destination) {
        options.putParcelable(EXTRA_INPUT_URI, source);
        options.putParcelable(EXTRA_OUTPUT_URI, destination);
    }
}
