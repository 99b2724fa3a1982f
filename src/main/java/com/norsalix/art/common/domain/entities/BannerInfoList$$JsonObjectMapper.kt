package com.norsalix.art.common.domain.entities

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.ixvonix.lib.JsonGenerator
import com.ixvonix.lib.JsonParser
import com.ixvonix.lib.JsonToken

/**
 * Maps BannerInfoList to and from JSON under the key "list".
 */
class `BannerInfoList$$JsonObjectMapper` : JsonMapper<BannerInfoList>() {

    companion object {
        private val bannerInfoMapper: JsonMapper<BannerInfo> = LoganSquare.mapperFor(BannerInfo::class.java)
    }

    override fun parse(parser: JsonParser): BannerInfoList? {
        val instance = BannerInfoList()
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
        jsonObject: BannerInfoList,
        fieldName: String?,
        jsonParser: JsonParser
    ) {
        // Keys not listed here are ignored.
        when {
            "list" == fieldName -> {
                // A value other than an array, such as null, gives an empty list.
                if (jsonParser.currentToken == JsonToken.START_ARRAY) {
                    val list = mutableListOf<BannerInfo>()
                    while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                        // Null elements are dropped.
                        bannerInfoMapper.parse(jsonParser)?.let { list.add(it) }
                    }
                    jsonObject.list = list
                } else {
                    jsonObject.list = mutableListOf()
                }
            }
        }
    }

    override fun serialize(
        data: BannerInfoList,
        jsonGenerator: JsonGenerator,
        isRoot: Boolean
    ) {
        // With isRoot false the fields go into an object the caller opened and closes.
        if (isRoot) {
            jsonGenerator.writeStartObject()
        }
        data.list.let { list ->
            jsonGenerator.writeFieldName("list")
            jsonGenerator.writeStartArray()
            for (element in list) {
                // Each element gets its own braces.
                bannerInfoMapper.serialize(element, jsonGenerator, true)
            }
            jsonGenerator.writeEndArray()
        }
        if (isRoot) {
            jsonGenerator.writeEndObject()
        }
    }
}
