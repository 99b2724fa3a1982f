/*
 * Reads and writes a HalloweenActivityInterval as a JSON object whose three fields,
 * "color_journey", "color_task" and "iap", each hold a nested task object. One shared
 * HalloweenTask mapper handles every nested value. parse walks the object's fields and passes each
 * one to parseField, which chooses the property by the field's name. serialize writes the fields
 * that are present, always in the same order.
 */
package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.ixvonix.lib.JsonGenerator
import com.ixvonix.lib.JsonParser
import com.ixvonix.lib.JsonToken

class `HalloweenActivityInterval$$JsonObjectMapper` : JsonMapper<HalloweenActivityInterval>() {
    companion object {
        /**
         * Resolved once for the class and reused by parse and serialize for all three fields.
         */
        private val halloweenTaskMapper = LoganSquare.mapperFor(HalloweenTask::class.java)
    }

    override fun parse(parser: JsonParser): HalloweenActivityInterval? {
        val instance = HalloweenActivityInterval()
        // A fresh parser has no current token yet, so it is advanced once to reach the opening
        // brace.
        if (parser.getCurrentToken() == null) {
            parser.nextToken()
        }
        // Any value that is not an object is skipped whole and yields null rather than a
        // half-filled instance.
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            parser.skipChildren()
            return null
        }
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = parser.getCurrentName()
            // Steps from the field name onto its value, so parseField starts reading at the value.
            parser.nextToken()
            parseField(instance, fieldName, parser)
            // After a known nested object this has no effect on its end token; for an unknown
            // field holding an object or array it skips the whole value, keeping the loop in step.
            parser.skipChildren()
        }
        return instance
    }

    override fun parseField(
        instance: HalloweenActivityInterval,
        fieldName: String?,
        parser: JsonParser
    ) {
        // Unlisted names are ignored, so the property keeps its constructor default.
        if ("color_journey" == fieldName) {
            instance.colorJourney = halloweenTaskMapper.parse(parser)

        } else if ("color_task" == fieldName) {
            instance.colorTask = halloweenTaskMapper.parse(parser)

        } else if ("iap" == fieldName) {
            instance.iap = halloweenTaskMapper.parse(parser)
        }
    }

    override fun serialize(
        `object`: HalloweenActivityInterval,
        generator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        // When false, the caller opens and closes the enclosing object and only the fields are
        // written here.
        if (writeStartAndEnd) {
            generator.writeStartObject()
        }

        `object`.colorJourney?.let { colorJourney ->
            generator.writeFieldName("color_journey")
            halloweenTaskMapper.serialize(colorJourney, generator, true)
        }

        `object`.colorTask?.let { colorTask ->
            generator.writeFieldName("color_task")
            halloweenTaskMapper.serialize(colorTask, generator, true)
        }

        `object`.iap?.let { iap ->
            generator.writeFieldName("iap")
            halloweenTaskMapper.serialize(iap, generator, true)
        }

        if (writeStartAndEnd) {
            generator.writeEndObject()
        }
    }
}
