/*
 * Converts EventReportResult to and from JSON through the logansquare JsonMapper contract. parse
 * walks the tokens of one object and passes each key to parseField, which fills errorCode or
 * errorMsg and ignores any other key. serialize writes the same two keys back, optionally wrapped
 * in its own braces.
 */
package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.ixvonix.lib.JsonGenerator
import com.ixvonix.lib.JsonParser
import com.ixvonix.lib.JsonToken

class `EventReportResult$$JsonObjectMapper` :
    JsonMapper<EventReportResult>() {
    override fun parse(jp: JsonParser): EventReportResult? {
        val instance = EventReportResult()
        if (jp.currentToken == null) {
            jp.nextToken()
        }
        if (jp.currentToken != JsonToken.START_OBJECT) {
            jp.skipChildren()
            return null
        }
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jp.currentName
            jp.nextToken()
            parseField(instance, fieldName, jp)
            // Consumes any nested object or array that parseField left unread, so the next
            // nextToken lands on a key and not inside that value.
            jp.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: EventReportResult, fieldName: String?, jp: JsonParser) {
        when {
            "errorCode" == fieldName -> {
                instance.errorCode = jp.valueAsInt
            }
            "errorMsg" == fieldName -> {
                // A JSON null yields no string here, so errorMsg keeps its prior value, "ok" on a
                // fresh instance.
                jp.getValueAsString(null)?.let { instance.errorMsg = it }
            }
        }
    }

    override fun serialize(
        obj: EventReportResult,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        jsonGenerator.writeFieldName("errorCode")
        jsonGenerator.writeNumber(obj.errorCode)
        if (obj.errorMsg != null) {
            jsonGenerator.writeFieldName("errorMsg")
            jsonGenerator.writeString(obj.errorMsg)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
