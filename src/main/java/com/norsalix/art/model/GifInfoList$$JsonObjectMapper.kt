/*
 * Maps GifInfoList, an object holding one gif_list array, to and from JSON. parseField builds the
 * list by passing each array element to the shared GifInfo mapper, and serialize streams the
 * elements back through that same mapper. Key handling in parse follows the same loop as the other
 * mappers.
 */
package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.JsonGenerator
import com.ixvonix.lib.JsonParser
import com.ixvonix.lib.JsonToken

class `GifInfoList$$JsonObjectMapper` :
    JsonMapper<GifInfoList>() {
    override fun parse(jp: JsonParser): GifInfoList? {
        val instance = GifInfoList()
        if (jp.currentToken == null) {
            jp.nextToken()
        }
        if (jp.currentToken != JsonToken.START_OBJECT) {
            jp.skipChildren()
            return null
        }
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jp.currentName
            jp.nextToken()
            parseField(instance, fieldName, jp)
            jp.skipChildren()
        }
        return instance
    }

    override fun parseField(
        instance: GifInfoList,
        fieldName: String?,
        jp: JsonParser
    ) {
        when {
            "gif_list" == fieldName -> {
                // Any value under gif_list that is not an array, such as null or a string, resets
                // the list to empty rather than leaving it unchanged.
                if (jp.currentToken == JsonToken.START_ARRAY) {
                    val collection = ArrayList<GifInfo>()
                    // nextToken moves onto each element's first token, which the GifInfo parser
                    // expects to be the opening brace.
                    while (jp.nextToken() != JsonToken.END_ARRAY) {
                        val item =
                            gifInfoMapper.parse(jp)
                        collection.add(item)
                    }
                    instance.gifList = collection
                } else {
                    instance.gifList = emptyList()
                }
            }
        }
    }

    override fun serialize(
        obj: GifInfoList,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (obj.gifList != null) {
            // Writes the field name and opens the array, returning an iterator over the items
            val iterator =
                ParseUtils.startArrayField(jsonGenerator, "gif_list", obj.gifList)
            while (iterator.hasNext()) {
                // Null entries are skipped, so they never appear in the written array.
                val item = iterator.next() as GifInfo?
                if (item != null) {
                    // true makes each element write its own braces, since it is a nested object
                    // inside the array.
                    gifInfoMapper.serialize(item, jsonGenerator, true)
                }
            }
            // Closes the array that startArrayField opened.
            jsonGenerator.writeEndArray()
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

    companion object {
        /**
         * Looked up once in the companion object and shared by every parse and serialize call,
         * instead of being resolved for each element.
         */
        private val gifInfoMapper: JsonMapper<GifInfo> =
            LoganSquare.mapperFor(
                GifInfo::class.java
            )
    }
}
