package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.ixvonix.lib.JsonGenerator
import com.ixvonix.lib.JsonParser
import com.ixvonix.lib.JsonToken

class `HalloweenTask$$JsonObjectMapper` : JsonMapper<HalloweenTask>() {
    override fun parse(jp: JsonParser): HalloweenTask? {
        // Created before any field is read, so keys absent from the input keep the constructor
        // defaults.
        var instance: HalloweenTask? = HalloweenTask()
        if (jp.f() == null) jp.f0()
        // Input that is not an object gives null, never a partly filled task.
        if (jp.f() != JsonToken.START_OBJECT) {
            jp.g0()
            return null
        }
        while (jp.f0() != JsonToken.END_OBJECT) {
            val fieldName = jp.e()
            jp.f0()
            parseField(instance!!, fieldName, jp)
            jp.g0()
        }
        return instance
    }

    override fun serialize(`object`: HalloweenTask, jgen: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) jgen.C()

        jgen.f("enable")
        jgen.b(`object`.enable)

        `object`.endTime.let { endTime -> jgen.f("end_time"); jgen.D(endTime) }

        `object`.startTime.let { startTime -> jgen.f("start_time"); jgen.D(startTime) }

        if (writeStartAndEnd) jgen.e()
    }

    /**
     * Keys are matched by their JSON names; any other key is ignored.
     */
    override fun parseField(`object`: HalloweenTask, fieldName: String?, jp: JsonParser) {
        if ("enable" == fieldName) {
            `object`.enable = jp.C()
        } else if ("end_time" == fieldName) {
            `object`.endTime = jp.Y(null)
        } else if ("start_time" == fieldName) {
            `object`.startTime = jp.Y(null)
        }
    }
}
