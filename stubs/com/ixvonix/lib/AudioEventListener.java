// Stand-in for ExoPlayer's audio renderer event listener, under the name its renamed FormatEventRunnable
// uses; EventDispatcher holds the listener that events go to.
package com.ixvonix.lib;

import com.google.android.exoplayer2.Format;

public interface AudioEventListener {
    void onInputFormatChanged(Format format);

    void onInputFormatChangedWithEvaluation(Format format, DecoderReuseEvaluation evaluation);

    final class EventDispatcher {
        public final AudioEventListener listener;

        public EventDispatcher(AudioEventListener listener) {
            this.listener = listener;
        }
    }
}
