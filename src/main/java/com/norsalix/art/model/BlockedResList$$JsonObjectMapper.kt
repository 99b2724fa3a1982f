package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.ixvonix.lib.JsonGenerator
import com.ixvonix.lib.JsonParser
import com.ixvonix.lib.JsonToken

/**
 * Maps BlockedResList to and from JSON under the key "ids".
 */
class `BlockedResList$$JsonObjectMapper` : JsonMapper<BlockedResList>() {

    override fun parse(parser: JsonParser): BlockedResList? {
        val instance = BlockedResList()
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
        jsonObject: BlockedResList,
        fieldName: String?,
        jsonParser: JsonParser
    ) {
        // Keys not listed here are ignored.
        when {
            "ids" == fieldName -> {
                if (jsonParser.currentToken == JsonToken.START_ARRAY) {
                    val list = mutableListOf<String>()
                    while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                        jsonParser.getValueAsString(null)?.let { list.add(it) }
                    }
                    jsonObject.ids = list
                } else {
                    jsonObject.ids = mutableListOf()
                }
            }
        }
    }

    override fun serialize(
        data: BlockedResList,
        jsonGenerator: JsonGenerator,
        isRoot: Boolean
    ) {
        // With isRoot false the fields go into an object the caller opened and closes.
        if (isRoot) {
            jsonGenerator.writeStartObject()
        }
        jsonGenerator.writeFieldName("ids")
        jsonGenerator.writeStartArray()
        for (element in data.ids) {
            jsonGenerator.writeString(element)
        }
        jsonGenerator.writeEndArray()
        if (isRoot) {
            jsonGenerator.writeEndObject()
        }
    }
}
