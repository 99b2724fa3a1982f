package com.ixvonix.lib

import android.content.Context
import android.graphics.Bitmap

/**
 * Builds the frames of the time-lapse replay of a finished picture: the picture before painting,
 * then one more executed section per frame.
 */
interface AnimationGenerator {
    /**
     * The frame being built; each generated frame is drawn into this same bitmap.
     */
    val bitmap: Bitmap?

    /**
     * Makes the frame bitmap and draws the starting picture into it. Runs off the main thread.
     */
    fun createBitmap(context: Context)

    /**
     * Paints section [sectionId] into [bitmap] with the colours of [finishedBitmap], or with the
     * section's palette colour when that is null, and returns [bitmap].
     */
    fun generateFrame(sectionId: Int, finishedBitmap: Bitmap?): Bitmap?

    /**
     * Puts the starting picture back into [bitmap], so a replay begins from the first section.
     */
    fun stop(context: Context)

    fun release()
}
