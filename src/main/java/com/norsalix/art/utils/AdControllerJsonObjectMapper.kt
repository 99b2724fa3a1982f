/*
 * Reads and writes AdController as a JSON object with the keys freq, repeat and
 * show_at_first_time, through LoganSquare's JsonMapper. parse walks the object's fields and hands
 * each one to parseField, which fills only those three keys. serialize always writes all three.
 */
package com.norsalix.art.utils

import com.bluelinelabs.logansquare.JsonMapper
import com.ixvonix.lib.JsonGenerator
import com.ixvonix.lib.JsonParser
import com.ixvonix.lib.JsonToken
import java.io.IOException

class `FirebaseRemoteConfigManager$AdController$$JsonObjectMapper` : JsonMapper<FirebaseRemoteConfigManager.AdController>() {
    @Throws(IOException::class)
    override fun parse(jsonParser: JsonParser): FirebaseRemoteConfigManager.AdController? {
        val instance = FirebaseRemoteConfigManager.AdController()
        // If the parser has not started yet, this advances it to the first token, so parse can be
        // called on a fresh parser or one already placed on the object.
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        // A value that is not an object, such as an array, a scalar or null, is skipped whole and
        // yields null.
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        // Example: {"freq":3,"extra":{"a":1},"repeat":false} gives freq 3 and repeat false, while
        // showAtFirstTime keeps its default of false.
        while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // This skips any nested object or array that parseField did not read, so an unknown
            // nested value cannot derail the field loop.
            jsonParser.skipChildren()
        }
        return instance
    }

    @Throws(IOException::class)
    override fun parseField(adController: FirebaseRemoteConfigManager.AdController, fieldName: String, jsonParser: JsonParser) {
        if ("freq" == fieldName) {
            adController.freq = jsonParser.valueAsLong
        } else if ("repeat" == fieldName) {
            adController.repeat = jsonParser.valueAsBoolean
        } else if ("show_at_first_time" == fieldName) {
            adController.showAtFirstTime = jsonParser.valueAsBoolean
        }
    }

    @Throws(IOException::class)
    override fun serialize(
        adcontroller: FirebaseRemoteConfigManager.AdController,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        // Passing false lets a caller write these three fields into an object it opened itself.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        val freq = adcontroller.freq
        jsonGenerator.writeFieldName("freq")
        jsonGenerator.writeNumber(freq)
        val repeat = adcontroller.repeat
        jsonGenerator.writeFieldName("repeat")
        jsonGenerator.writeBoolean(repeat)
        val showAtFirstTime = adcontroller.showAtFirstTime
        jsonGenerator.writeFieldName("show_at_first_time")
        jsonGenerator.writeBoolean(showAtFirstTime)
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
