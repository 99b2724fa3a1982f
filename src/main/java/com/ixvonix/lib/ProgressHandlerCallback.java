package com.ixvonix.lib;

import android.os.Handler;
import android.os.Message;

/**
 * The loader's delayed progress messages: the message code is the progress to show (22 while the
 * content downloads, 95 while the config is parsed) when no real progress came in the meantime.
 */
public final class ProgressHandlerCallback implements Handler.Callback {
    private final PaintingTaskLoader loader;

    public ProgressHandlerCallback(PaintingTaskLoader loader) {
        this.loader = loader;
    }

    @Override
    public boolean handleMessage(Message msg) {
        loader.setProgress(msg.what);
        return true;
    }
}
