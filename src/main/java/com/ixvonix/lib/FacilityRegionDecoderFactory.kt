package com.ixvonix.lib

import com.davemorrissey.labs.subscaleview.decoder.DecoderFactory
import com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder

/**
 * Gives the tile view a decoder that draws the tiles from the facility's line art.
 */
class FacilityRegionDecoderFactory(private val facility: DrawingFacility) : DecoderFactory<ImageRegionDecoder> {
    override fun make(): ImageRegionDecoder = TaskRegionDecoder(facility)
}
