package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.ixvonix.lib.JsonGenerator
import com.ixvonix.lib.JsonParser
import com.ixvonix.lib.JsonToken

/**
 * Maps Designer to and from JSON. Null strings are left out when writing.
 */
class `Designer$$JsonObjectMapper` : JsonMapper<Designer>() {

    override fun parse(parser: JsonParser): Designer? {
        val instance = Designer()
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
        jsonObject: Designer,
        fieldName: String?,
        jsonParser: JsonParser
    ) {
        // Keys not listed here are ignored.
        when {
            "avatar" == fieldName -> jsonObject.avatar = jsonParser.getValueAsString(null)
            "info" == fieldName -> jsonObject.info = jsonParser.getValueAsString(null)
            "name" == fieldName -> jsonObject.name = jsonParser.getValueAsString(null)
        }
    }

    override fun serialize(
        data: Designer,
        jsonGenerator: JsonGenerator,
        isRoot: Boolean
    ) {
        // With isRoot false the fields go into an object the caller opened and closes.
        if (isRoot) {
            jsonGenerator.writeStartObject()
        }
        data.avatar?.let { value ->
            jsonGenerator.writeFieldName("avatar")
            jsonGenerator.writeString(value)
        }
        data.info?.let { value ->
            jsonGenerator.writeFieldName("info")
            jsonGenerator.writeString(value)
        }
        data.name?.let { value ->
            jsonGenerator.writeFieldName("name")
            jsonGenerator.writeString(value)
        }
        if (isRoot) {
            jsonGenerator.writeEndObject()
        }
    }
}
