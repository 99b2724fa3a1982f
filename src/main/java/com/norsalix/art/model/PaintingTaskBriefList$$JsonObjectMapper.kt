package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.ixvonix.lib.JsonGenerator
import com.ixvonix.lib.JsonParser
import com.ixvonix.lib.JsonToken

/**
 * Maps PaintingTaskBriefList to and from JSON: "task_list" is fullList, "task_type" is taskType.
 * displayList is never read or written.
 */
class `PaintingTaskBriefList$$JsonObjectMapper` : JsonMapper<PaintingTaskBriefList>() {

    companion object {
        private val paintingTaskBriefMapper: JsonMapper<PaintingTaskBrief> = LoganSquare.mapperFor(PaintingTaskBrief::class.java)
    }

    override fun parse(parser: JsonParser): PaintingTaskBriefList? {
        val instance = PaintingTaskBriefList()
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
        jsonObject: PaintingTaskBriefList,
        fieldName: String?,
        jsonParser: JsonParser
    ) {
        // Keys not listed here are ignored.
        when {
            "task_list" == fieldName -> {
                // A value other than an array, such as null, gives an empty list.
                if (jsonParser.currentToken == JsonToken.START_ARRAY) {
                    val list = mutableListOf<PaintingTaskBrief>()
                    while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                        // Null elements are dropped.
                        paintingTaskBriefMapper.parse(jsonParser)?.let { list.add(it) }
                    }
                    jsonObject.fullList = list
                } else {
                    jsonObject.fullList = mutableListOf()
                }
            }
            "task_type" == fieldName -> jsonObject.taskType = jsonParser.valueAsInt
        }
    }

    override fun serialize(
        data: PaintingTaskBriefList,
        jsonGenerator: JsonGenerator,
        isRoot: Boolean
    ) {
        // With isRoot false the fields go into an object the caller opened and closes.
        if (isRoot) {
            jsonGenerator.writeStartObject()
        }
        data.fullList.let { list ->
            jsonGenerator.writeFieldName("task_list")
            jsonGenerator.writeStartArray()
            for (element in list) {
                // Each element gets its own braces.
                paintingTaskBriefMapper.serialize(element, jsonGenerator, true)
            }
            jsonGenerator.writeEndArray()
        }
        jsonGenerator.writeFieldName("task_type")
        jsonGenerator.writeNumber(data.taskType)
        if (isRoot) {
            jsonGenerator.writeEndObject()
        }
    }
}
