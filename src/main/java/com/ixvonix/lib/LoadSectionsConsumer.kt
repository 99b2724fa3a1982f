package com.ixvonix.lib

import android.graphics.Bitmap
import com.norsalix.art.model.Section
import io.reactivex.functions.Consumer

/**
 * Takes the pre-decoded region bitmaps of the activated group into the facility's cache, on the
 * main thread. When the facility was released meanwhile, the bitmaps are recycled instead.
 */
class LoadSectionsConsumer(private val facility: DrawingFacility) : Consumer<MutableMap<Section?, Bitmap?>?> {
    override fun accept(result: MutableMap<Section?, Bitmap?>?) {
        result ?: return
        for ((section, bitmap) in result) {
            if (section == null || bitmap == null) {
                bitmap?.recycle()
                continue
            }
            if (facility.state === DrawingFacility.State.READY) {
                facility.sectionBitmaps.put(section, bitmap)?.recycle()
            } else {
                bitmap.recycle()
            }
        }
    }
}
