package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.ixvonix.lib.hf
import com.ixvonix.lib.kf
import com.ixvonix.lib.nf

class `RankingItem$$JsonObjectMapper` : JsonMapper<RankingItem>() {

    /**
     * Returns null rather than an empty item when the current value is not an object. instance is
     * never null, so the !! below cannot fail.
     */
    override fun parse(jsonParser: kf): RankingItem? {
        var instance: RankingItem? = RankingItem()
        if (jsonParser.f() == null) {
            jsonParser.f0()
        }
        if (jsonParser.f() != nf.START_OBJECT) {
            jsonParser.g0()
            return null
        }
        // For each field the name is read and the parser moved onto its value. g0() then runs
        // after parseField for every key, including ignored ones.
        while (jsonParser.f0() != nf.END_OBJECT) {
            val fieldName = jsonParser.e()
            jsonParser.f0()
            parseField(instance!!, fieldName, jsonParser)
            jsonParser.g0()
        }
        return instance
    }

    /**
     * Null fields are left out entirely. Passing writeStartAndEnd as false lets the caller supply
     * the enclosing braces.
     */
    override fun serialize(`object`: RankingItem, jsonGenerator: hf, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.C()
        }
        if (`object`.banner != null) {
            jsonGenerator.f("bannerImg")
            jsonGenerator.D(`object`.banner!!)
        }
        if (`object`.comment != null) {
            jsonGenerator.f("comment")
            jsonGenerator.D(`object`.comment!!)
        }
        if (`object`.day != null) {
            jsonGenerator.f("day")
            jsonGenerator.D(`object`.day!!)
        }
        if (`object`.frequency != null) {
            jsonGenerator.f("frequency")
            jsonGenerator.r(`object`.frequency!!.toInt())
        }
        if (`object`.key != null) {
            jsonGenerator.f("key")
            jsonGenerator.D(`object`.key!!)
        }
        if (`object`.logic != null) {
            jsonGenerator.f("logic")
            jsonGenerator.r(`object`.logic!!.toInt())
        }
        if (`object`.name != null) {
            jsonGenerator.f("name")
            jsonGenerator.D(`object`.name!!)
        }
        if (`object`.time != null) {
            jsonGenerator.f("time")
            jsonGenerator.D(`object`.time!!)
        }
        if (`object`.week != null) {
            jsonGenerator.f("week")
            jsonGenerator.D(`object`.week!!)
        }
        if (writeStartAndEnd) {
            jsonGenerator.e()
        }
    }

    override fun parseField(`object`: RankingItem, key: String?, jsonParser: kf) {
        // Unlisted keys are ignored. A JSON null keeps frequency and logic null rather than 0.
        when (key) {
            "bannerImg" -> `object`.banner = jsonParser.Y(null)
            "comment" -> `object`.comment = jsonParser.Y(null)
            "day" -> `object`.day = jsonParser.Y(null)
            "frequency" -> `object`.frequency = if (jsonParser.f() !== nf.VALUE_NULL) jsonParser.I() else null
            "key" -> `object`.key = jsonParser.Y(null)
            "logic" -> `object`.logic = if (jsonParser.f() !== nf.VALUE_NULL) jsonParser.I() else null
            "name" -> `object`.name = jsonParser.Y(null)
            "time" -> `object`.time = jsonParser.Y(null)
            "week" -> `object`.week = jsonParser.Y(null)
        }
    }

}
