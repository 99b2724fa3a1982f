package com.ixvonix.lib

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieImageAsset
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.view.PaintingTaskView

/**
 * Gives the Lottie animation of task [taskId] its images from the task's unzipped animation folder.
 */
class AnimImageAssetDelegate(private val view: PaintingTaskView, private val taskId: String) : ImageAssetDelegate {
    override fun fetchBitmap(asset: LottieImageAsset): Bitmap? {
        return BitmapFactory.decodeFile(PaintingTask.getAnimImagesFolder(view.context, taskId) + asset.fileName)
    }
}
