package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.ixvonix.lib.JsonGenerator
import com.ixvonix.lib.JsonParser
import com.ixvonix.lib.JsonToken

/**
 * Maps DailyItem to and from JSON. "item_total" is itemTotal, "task_list" is taskList. A null
 * string keeps the default "".
 */
class `DailyItem$$JsonObjectMapper` : JsonMapper<DailyItem>() {

    companion object {
        private val paintingTaskBriefMapper: JsonMapper<PaintingTaskBrief> = LoganSquare.mapperFor(PaintingTaskBrief::class.java)
    }

    override fun parse(parser: JsonParser): DailyItem? {
        val instance = DailyItem()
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
        jsonObject: DailyItem,
        fieldName: String?,
        jsonParser: JsonParser
    ) {
        // Keys not listed here are ignored.
        when {
            "brief" == fieldName -> jsonObject.brief = jsonParser.getValueAsString(null) ?: ""
            "description" == fieldName -> jsonObject.description = jsonParser.getValueAsString(null) ?: ""
            "item_total" == fieldName -> jsonObject.itemTotal = jsonParser.valueAsInt
            "key" == fieldName -> jsonObject.key = jsonParser.getValueAsString(null) ?: ""
            "layout" == fieldName -> jsonObject.layout = jsonParser.valueAsInt
            "tag" == fieldName -> jsonObject.tag = jsonParser.valueAsInt
            "task_list" == fieldName -> {
                // A value other than an array, such as null, gives an empty list.
                if (jsonParser.currentToken == JsonToken.START_ARRAY) {
                    val list = mutableListOf<PaintingTaskBrief>()
                    while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                        // Null elements are dropped.
                        paintingTaskBriefMapper.parse(jsonParser)?.let { list.add(it) }
                    }
                    jsonObject.taskList = list
                } else {
                    jsonObject.taskList = mutableListOf()
                }
            }
        }
    }

    override fun serialize(
        data: DailyItem,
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
            jsonGenerator.writeFieldName("description")
            jsonGenerator.writeString(data.description)
        }
        jsonGenerator.writeFieldName("item_total")
        jsonGenerator.writeNumber(data.itemTotal)
        run {
            jsonGenerator.writeFieldName("key")
            jsonGenerator.writeString(data.key)
        }
        jsonGenerator.writeFieldName("layout")
        jsonGenerator.writeNumber(data.layout)
        jsonGenerator.writeFieldName("tag")
        jsonGenerator.writeNumber(data.tag)
        data.taskList.let { list ->
            jsonGenerator.writeFieldName("task_list")
            jsonGenerator.writeStartArray()
            for (element in list) {
                // Each element gets its own braces.
                paintingTaskBriefMapper.serialize(element, jsonGenerator, true)
            }
            jsonGenerator.writeEndArray()
        }
        if (isRoot) {
            jsonGenerator.writeEndObject()
        }
    }
}
