/*
 * Converts HalloweenTask to and from JSON: parse checks that the input is an object and hands each
 * field's value to parseField, which sets enable, start_time or end_time; serialize writes those
 * three fields in a fixed order.
 */
package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.ixvonix.lib.JsonGenerator
import com.ixvonix.lib.JsonParser
import com.ixvonix.lib.JsonToken

class `HalloweenTask$$JsonObjectMapper` : JsonMapper<HalloweenTask>() {
    override fun parse(jp: JsonParser): HalloweenTask? {
        var instance: HalloweenTask? = HalloweenTask()
        // A fresh parser has no current token yet, so it is advanced once to reach the opening
        // brace.
        if (jp.currentToken == null) jp.nextToken()
        if (jp.currentToken != JsonToken.START_OBJECT) {
            // A value that is not an object, such as an array, is skipped whole and the result is
            // null.
            jp.skipChildren()
            return null
        }
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jp.currentName
            jp.nextToken()
            parseField(instance!!, fieldName, jp)
            // Consumes any nested object or array that parseField did not read, so the next loop
            // step lands on a field name.
            jp.skipChildren()
        }
        return instance
    }

    override fun serialize(`object`: HalloweenTask, jgen: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) jgen.writeStartObject()

        jgen.writeFieldName("enable")
        jgen.writeBoolean(`object`.enable)

        `object`.endTime.let { endTime -> jgen.writeFieldName("end_time"); jgen.writeString(endTime) }

        `object`.startTime.let { startTime -> jgen.writeFieldName("start_time"); jgen.writeString(startTime) }

        if (writeStartAndEnd) jgen.writeEndObject()
    }

    override fun parseField(`object`: HalloweenTask, fieldName: String?, jp: JsonParser) {
        if ("enable" == fieldName) {
            `object`.enable = jp.valueAsBoolean
        } else if ("end_time" == fieldName) {
            // A JSON null gives no string, so the field keeps its earlier value, empty by default.
            jp.getValueAsString(null)?.let { `object`.endTime = it }
        } else if ("start_time" == fieldName) {
            jp.getValueAsString(null)?.let { `object`.startTime = it }
        }
    }
}
