package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.ixvonix.lib.JsonGenerator
import com.ixvonix.lib.JsonParser
import com.ixvonix.lib.JsonToken

/**
 * Maps ReportEvent to and from JSON.
 */
class `ReportEvent$$JsonObjectMapper` : JsonMapper<ReportEvent>() {

    override fun parse(parser: JsonParser): ReportEvent? {
        val instance = ReportEvent()
        // A fresh parser has no current token yet, so it advances once to reach the object.
        if (parser.currentToken == null) {
            parser.nextToken()
        }
        // Any value that is not an object is skipped whole and gives null.
        if (parser.currentToken != JsonToken.START_OBJECT) {
            parser.skipChildren()
            return null
        }
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = parser.currentName
            parser.nextToken()
            parseField(instance, fieldName, parser)
            // Passes over any object or array parseField did not read.
            parser.skipChildren()
        }
        return instance
    }

    override fun parseField(
        jsonObject: ReportEvent,
        fieldName: String?,
        jsonParser: JsonParser
    ) {
        // Keys not listed here are ignored.
        when {
            "name" == fieldName -> jsonObject.name = jsonParser.getValueAsString(null) ?: ""
            "param" == fieldName -> jsonObject.param = jsonParser.getValueAsString(null) ?: ""
            "timestamp" == fieldName -> jsonObject.timestamp = jsonParser.valueAsLong
            "uid" == fieldName -> jsonObject.uid = jsonParser.getValueAsString(null) ?: ""
        }
    }

    override fun serialize(
        data: ReportEvent,
        jsonGenerator: JsonGenerator,
        isRoot: Boolean
    ) {
        // With isRoot false the fields go into an object the caller opened and closes.
        if (isRoot) {
            jsonGenerator.writeStartObject()
        }
        run {
            jsonGenerator.writeFieldName("name")
            jsonGenerator.writeString(data.name)
        }
        run {
            jsonGenerator.writeFieldName("param")
            jsonGenerator.writeString(data.param)
        }
        jsonGenerator.writeFieldName("timestamp")
        jsonGenerator.writeNumber(data.timestamp)
        run {
            jsonGenerator.writeFieldName("uid")
            jsonGenerator.writeString(data.uid)
        }
        if (isRoot) {
            jsonGenerator.writeEndObject()
        }
    }
}
