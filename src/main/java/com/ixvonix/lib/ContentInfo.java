/*
 * Read-only contract for a content item: index, width, height, optional headers, extras, id and
 * message, an enabled flag, and an offset variant that may be null.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import java.util.Map;

import org.json.JSONObject;

public interface ContentInfo {

    int getIndex();

    int getWidth();

    int getHeight();

    @Nullable
    Map<String, String> getHeaders();

    @Nullable
    ContentInfo withOffset(int widthOffset, int heightOffset);

    @Nullable
    JSONObject getExtras();

    @Nullable
    String getId();

    @Nullable
    String getMessage();

    boolean isEnabled();
}
