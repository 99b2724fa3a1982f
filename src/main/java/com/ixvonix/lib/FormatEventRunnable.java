/*
 * Reports an input format change to an audio event listener when run. It first calls the plain
 * callback, then the one that also carries the decoder reuse evaluation.
 */
package com.ixvonix.lib;

import com.google.android.exoplayer2.Format;

public final class FormatEventRunnable implements Runnable {

    public final AudioEventListener.EventDispatcher eventDispatcher;

    public final Format format;

    public final DecoderReuseEvaluation decoderReuseEvaluation;

    @Override
    public final void run() {
        AudioEventListener.EventDispatcher dispatcher = this.eventDispatcher;
        Format format = this.format;
        DecoderReuseEvaluation evaluation = this.decoderReuseEvaluation;
        AudioEventListener listener = dispatcher.listener;
        int i = DecoderUtils.SDK_INT;
        // Both callbacks fire in this fixed order. Each reads dispatcher.listener at run time, so
        // the listener must be set before the runnable executes.
        listener.onInputFormatChanged(format);
        dispatcher.listener.onInputFormatChangedWithEvaluation(format, evaluation);
    }

    public FormatEventRunnable(AudioEventListener.EventDispatcher dispatcher, Format format, DecoderReuseEvaluation evaluation) {
        this.eventDispatcher = dispatcher;
        this.format = format;
        this.decoderReuseEvaluation = evaluation;
    }
}
