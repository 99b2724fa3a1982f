package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.ixvonix.lib.JsonGenerator
import com.ixvonix.lib.JsonParser
import com.ixvonix.lib.JsonToken

/**
 * Maps Group to and from JSON. "open_time" is openTime in epoch seconds, "coloring_list" is
 * coloringList.
 */
class `Group$$JsonObjectMapper` : JsonMapper<Group>() {

    companion object {
        private val paintingTaskBriefMapper: JsonMapper<PaintingTaskBrief> = LoganSquare.mapperFor(PaintingTaskBrief::class.java)
    }

    override fun parse(parser: JsonParser): Group? {
        val instance = Group()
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
        jsonObject: Group,
        fieldName: String?,
        jsonParser: JsonParser
    ) {
        // Keys not listed here are ignored.
        when {
            "brief" == fieldName -> jsonObject.brief = jsonParser.getValueAsString(null) ?: ""
            "coloring_list" == fieldName -> {
                // A value other than an array, such as null, gives null.
                if (jsonParser.currentToken == JsonToken.START_ARRAY) {
                    val list = mutableListOf<PaintingTaskBrief>()
                    while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                        // Null elements are dropped.
                        paintingTaskBriefMapper.parse(jsonParser)?.let { list.add(it) }
                    }
                    jsonObject.coloringList = list
                } else {
                    jsonObject.coloringList = null
                }
            }
            "name" == fieldName -> jsonObject.name = jsonParser.getValueAsString(null) ?: ""
            "open_time" == fieldName -> jsonObject.openTime = jsonParser.valueAsLong
        }
    }

    override fun serialize(
        data: Group,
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
        data.coloringList?.let { list ->
            jsonGenerator.writeFieldName("coloring_list")
            jsonGenerator.writeStartArray()
            for (element in list) {
                // Each element gets its own braces.
                paintingTaskBriefMapper.serialize(element, jsonGenerator, true)
            }
            jsonGenerator.writeEndArray()
        }
        run {
            jsonGenerator.writeFieldName("name")
            jsonGenerator.writeString(data.name)
        }
        jsonGenerator.writeFieldName("open_time")
        jsonGenerator.writeNumber(data.openTime)
        if (isRoot) {
            jsonGenerator.writeEndObject()
        }
    }
}
