package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.ixvonix.lib.JsonGenerator
import com.ixvonix.lib.JsonParser
import com.ixvonix.lib.JsonToken

/**
 * Maps EventItem to and from JSON. A null string is read as "".
 */
class `EventItem$$JsonObjectMapper` : JsonMapper<EventItem>() {

    override fun parse(parser: JsonParser): EventItem? {
        val instance = EventItem()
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
        jsonObject: EventItem,
        fieldName: String?,
        jsonParser: JsonParser
    ) {
        // Keys not listed here are ignored.
        when {
            "brief" == fieldName -> jsonObject.brief = jsonParser.getValueAsString(null) ?: ""
            "button_text" == fieldName -> jsonObject.button_text = jsonParser.getValueAsString(null) ?: ""
            "description" == fieldName -> jsonObject.description = jsonParser.getValueAsString(null) ?: ""
            "img" == fieldName -> jsonObject.img = jsonParser.getValueAsString(null) ?: ""
            "key" == fieldName -> jsonObject.key = jsonParser.getValueAsString(null) ?: ""
            "link" == fieldName -> jsonObject.link = jsonParser.getValueAsString(null) ?: ""
        }
    }

    override fun serialize(
        data: EventItem,
        jsonGenerator: JsonGenerator,
        isRoot: Boolean
    ) {
        // With isRoot false the fields go into an object the caller opened and closes.
        if (isRoot) {
            jsonGenerator.writeStartObject()
        }
        run {
            jsonGenerator.writeFieldName("brief")
            jsonGenerator.writeString(data.brief)
        }
        run {
            jsonGenerator.writeFieldName("button_text")
            jsonGenerator.writeString(data.button_text)
        }
        run {
            jsonGenerator.writeFieldName("description")
            jsonGenerator.writeString(data.description)
        }
        run {
            jsonGenerator.writeFieldName("img")
            jsonGenerator.writeString(data.img)
        }
        run {
            jsonGenerator.writeFieldName("key")
            jsonGenerator.writeString(data.key)
        }
        run {
            jsonGenerator.writeFieldName("link")
            jsonGenerator.writeString(data.link)
        }
        if (isRoot) {
            jsonGenerator.writeEndObject()
        }
    }
}
