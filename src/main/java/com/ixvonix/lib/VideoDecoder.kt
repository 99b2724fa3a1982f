package com.ixvonix.lib

import android.content.Context
import android.graphics.Bitmap

/**
 * Turns the executed sections of a finished picture into video frames, one section at a time, in
 * the order they were painted.
 */
interface VideoDecoder {
    /**
     * Draws the starting frame (the picture before any section was painted). Must run before
     * [drawSection].
     */
    fun prepare(context: Context)

    /**
     * Paints section [sectionId] into the current frame and adds the frame to [encoder]. The colours
     * come from [finishedBitmap] when given, else from the section's palette colour. Returns false
     * for a section the picture does not have; nothing is added then.
     */
    fun drawSection(encoder: VideoEncoder, sectionId: Int, finishedBitmap: Bitmap?): Boolean

    fun release()
}
