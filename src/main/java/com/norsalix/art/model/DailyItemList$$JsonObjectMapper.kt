package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.ixvonix.lib.JsonGenerator
import com.ixvonix.lib.JsonParser
import com.ixvonix.lib.JsonToken

/**
 * Maps DailyItemList to and from JSON under the key "daily_list".
 */
class `DailyItemList$$JsonObjectMapper` : JsonMapper<DailyItemList>() {

    companion object {
        private val dailyItemMapper: JsonMapper<DailyItem> = LoganSquare.mapperFor(DailyItem::class.java)
    }

    override fun parse(parser: JsonParser): DailyItemList? {
        val instance = DailyItemList()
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
        jsonObject: DailyItemList,
        fieldName: String?,
        jsonParser: JsonParser
    ) {
        // Keys not listed here are ignored.
        when {
            "daily_list" == fieldName -> {
                // A value other than an array, such as null, gives an empty list.
                if (jsonParser.currentToken == JsonToken.START_ARRAY) {
                    val list = mutableListOf<DailyItem>()
                    while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                        // Null elements are dropped.
                        dailyItemMapper.parse(jsonParser)?.let { list.add(it) }
                    }
                    jsonObject.dailyItemList = list
                } else {
                    jsonObject.dailyItemList = mutableListOf()
                }
            }
        }
    }

    override fun serialize(
        data: DailyItemList,
        jsonGenerator: JsonGenerator,
        isRoot: Boolean
    ) {
        // With isRoot false the fields go into an object the caller opened and closes.
        if (isRoot) {
            jsonGenerator.writeStartObject()
        }
        data.dailyItemList.let { list ->
            jsonGenerator.writeFieldName("daily_list")
            jsonGenerator.writeStartArray()
            for (element in list) {
                // Each element gets its own braces.
                dailyItemMapper.serialize(element, jsonGenerator, true)
            }
            jsonGenerator.writeEndArray()
        }
        if (isRoot) {
            jsonGenerator.writeEndObject()
        }
    }
}
