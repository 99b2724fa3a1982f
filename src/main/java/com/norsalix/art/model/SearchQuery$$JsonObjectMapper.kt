package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.ixvonix.lib.JsonGenerator
import com.ixvonix.lib.JsonParser
import com.ixvonix.lib.JsonToken

/**
 * Maps SearchQuery to and from JSON: "my_work" is myWork, an array of task ids.
 */
class `SearchQuery$$JsonObjectMapper` : JsonMapper<SearchQuery>() {

    override fun parse(parser: JsonParser): SearchQuery? {
        val instance = SearchQuery()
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
        jsonObject: SearchQuery,
        fieldName: String?,
        jsonParser: JsonParser
    ) {
        // Keys not listed here are ignored.
        when {
            "keywords" == fieldName -> jsonObject.keywords = jsonParser.getValueAsString(null) ?: ""
            "my_work" == fieldName -> {
                if (jsonParser.currentToken == JsonToken.START_ARRAY) {
                    val list = mutableListOf<String>()
                    while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                        jsonParser.getValueAsString(null)?.let { list.add(it) }
                    }
                    jsonObject.myWork = list
                } else {
                    jsonObject.myWork = mutableListOf()
                }
            }
        }
    }

    override fun serialize(
        data: SearchQuery,
        jsonGenerator: JsonGenerator,
        isRoot: Boolean
    ) {
        // With isRoot false the fields go into an object the caller opened and closes.
        if (isRoot) {
            jsonGenerator.writeStartObject()
        }
        run {
            jsonGenerator.writeFieldName("keywords")
            jsonGenerator.writeString(data.keywords)
        }
        jsonGenerator.writeFieldName("my_work")
        jsonGenerator.writeStartArray()
        for (element in data.myWork) {
            jsonGenerator.writeString(element)
        }
        jsonGenerator.writeEndArray()
        if (isRoot) {
            jsonGenerator.writeEndObject()
        }
    }
}
