/*
 * IOException carrying the context of a failed HTTP load: the request spec, the URI used, the
 * response headers and how many bytes had been read, with the underlying failure kept as cause.
 */
package com.ixvonix.lib;

import android.net.Uri;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class HttpLoadException extends IOException {
    public final StreamSpec dataSpec;
    public final Uri uri;
    public final Map<String, List<String>> headers;
    public final long bytesLoaded;

    public HttpLoadException(StreamSpec streamSpec, Uri uri, Map<String, List<String>> map, long bytesLoaded, Throwable cause) {
        super(cause);
        this.dataSpec = streamSpec;
        this.uri = uri;
        this.headers = map;
        this.bytesLoaded = bytesLoaded;
    }
}
