/*
 * Decodes, for each unfinished section of the task's activated group, that section's pixels from
 * the facility's previewDecoder and collects them in a map keyed by section. It is the Callable
 * that DrawingFacility.loadSections schedules, and it uses the scale factors captured when that
 * call was made, not the facility's current ones.
 */
package com.ixvonix.lib

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.model.Section
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import java.util.concurrent.Callable
import kotlin.random.Random

/**
 * 预先解码当前激活分组中未完成色块的位图
 */
internal class SectionPreDecoder(
    val facility: DrawingFacility,
    val scaleX: Float,
    val scaleY: Float
) :
    Callable<MutableMap<Section?, Bitmap?>?> {

    /**
     * Returns an empty map when the group is missing or previewDecoder is null or recycled.
     * Sections whose decode throws or returns null are left out.
     */
    override fun call(): MutableMap<Section?, Bitmap?> {
        val result = mutableMapOf<Section?, Bitmap?>()
        val group = facility.task.getSectionGroupById(facility.task.activatedGroup)
        group?.sectionList?.iterator()?.forEach {
            if (it != null && !facility.task.isSectionExecuted(it)) {
                val regionRect = it.regionRect
                val regionDecoder = facility.previewDecoder
                if (regionDecoder != null && !regionDecoder.isRecycled) {
                    try {
                        val options = BitmapFactory.Options().apply {
                            this.inPreferredConfig = Bitmap.Config.RGB_565
                        }
                        // The rectangle is in decoder pixels: regionRect multiplied by the scale
                        // and truncated toward zero.
                        val bmp = regionDecoder.decodeRegion(
                            Rect(
                                (regionRect.left * scaleX).toInt(),
                                (regionRect.top * scaleY).toInt(),
                                (regionRect.right * scaleX).toInt(),
                                (regionRect.bottom * scaleY).toInt()
                            ), options
                        )
                        if (bmp != null) {
                            result[it] = bmp
                        }
                    } catch (ex: Exception) {
                        // A failed decode is caught per section, so the remaining sections still
                        // decode; only a sampled share of failures is reported.
                        val runtimeException =
                            RuntimeException("preDecode exception: " + ex.message)
                        val remoteConfig = FirebaseRemoteConfigManager.getInstance()
                        val nonFatalRatio = remoteConfig.getLongValue(
                            "non_fatal_report_ratio",
                            remoteConfig.defaults["non_fatal_report_ratio"] as Long
                        )
                        // The ratio is a percentage compared with a draw from 0 to 99. With 25,
                        // draws 0 to 24 report, about one failure in four, and a ratio of zero or
                        // below counts as 100, so every failure is reported.
                        if ((nonFatalRatio.takeIf { n1 -> n1 > 0 } ?: 100L).toInt() > Random.nextInt(
                                0,
                                100
                            )
                        ) {
                            FirebaseCrashlytics.getInstance().recordException(runtimeException)
                        }
                    }
                }
            }
        }
        return result
    }
}
