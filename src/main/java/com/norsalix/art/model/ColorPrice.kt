/*
 * Holds a color's id and unit price, and exposes diamondPrice, a value derived from unitPrice and
 * the shared diamond rate.
 */
package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.FieldAlias
import com.ixvonix.lib.PaintingConstants

@JsonObject
data class ColorPrice(
    @JsonField(name = ["id"])
    @FieldAlias("id")
    var id: String = "",
    @JsonField(name = ["unit_price"])
    @FieldAlias("unit_price")
    var unitPrice: Int = 0
) {
    /**
     * When the flag is true, the getter returns diamondRate times unitPrice; for example, rate 10
     * and unitPrice 5 give 50. The setter stores its value straight into unitPrice, without
     * scaling.
     */
    var diamondPrice: Int
        get() {
            val rate = PaintingConstants.diamondRate
            // Diamond pricing is off, so the price is always 0
            val iabDiamond: Boolean = java.lang.Boolean.FALSE
            return if (iabDiamond) rate * unitPrice else 0
        }
        set(value) {
            unitPrice = value
        }
}
