package com.ixvonix.lib

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Glide transformation for the ranking banner's background: the picture is cropped to fill the
 * banner and darkened, so the title and subtitle drawn over it stay readable.
 */
class BannerTransformation : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        val result = if (cropped.isMutable) cropped else cropped.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(result).drawColor(Color.argb(DARKEN_ALPHA, 0, 0, 0))
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is BannerTransformation

    override fun hashCode(): Int = ID.hashCode()

    private companion object {
        const val ID = "com.ixvonix.lib.BannerTransformation.1"
        const val DARKEN_ALPHA = 0x4D
    }
}
