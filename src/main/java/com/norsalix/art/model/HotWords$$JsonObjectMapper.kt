/*
 * Converts HotWords, a list of HotWord tags under the key hotTags, to and from JSON. Each element
 * goes through the HotWord mapper held in the companion object, so this mapper only handles the
 * array brackets and the object around it.
 */
package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.ixvonix.lib.JsonGenerator
import com.ixvonix.lib.JsonParser
import com.ixvonix.lib.JsonToken
import com.ixvonix.lib.ParseUtils

class `HotWords$$JsonObjectMapper` : JsonMapper<HotWords>() {
    override fun parse(jp: JsonParser): HotWords? {
        var instance: HotWords? = HotWords()
        if (jp.currentToken == null) jp.nextToken()
        if (jp.currentToken != JsonToken.START_OBJECT) {
            jp.skipChildren()
            return null
        }
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jp.currentName
            jp.nextToken()
            parseField(instance!!, fieldName, jp)
            jp.skipChildren()
        }
        return instance
    }

    override fun serialize(`object`: HotWords, jgen: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) jgen.writeStartObject()

        `object`.hotTags?.let { list ->
            // Writes the field name, opens the array and returns an iterator over the list
            ParseUtils.startArrayField(jgen, "hotTags", list).let { elem ->
                while (elem.hasNext()) {
                    // Null elements are skipped, so they are not written as JSON null.
                    val next = elem.next() as HotWord?
                    if (next != null) {
                        hotWordMapper.serialize(next, jgen, true)
                    }
                }
            }
            // Closes the array that startArrayField opened, so the two calls must stay paired.
            jgen.writeEndArray()
        }

        if (writeStartAndEnd) jgen.writeEndObject()
    }

    override fun parseField(`object`: HotWords, fieldName: String?, jp: JsonParser) {
        if ("hotTags" == fieldName) {
            // A value that is not an array, including JSON null, replaces the list with an empty
            // one rather than failing.
            if (jp.currentToken == JsonToken.START_ARRAY) {
                val arrayList = arrayListOf<HotWord>()
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    // Each element is parsed from its own token, and an element that is not an
                    // object yields null from parse.
                    val item = hotWordMapper.parse(jp)
                    arrayList.add(item)
                }
                `object`.hotTags = arrayList
            } else {
                `object`.hotTags = emptyList()
            }
        }
    }

    companion object {
        /**
         * Looked up once and shared by every instance of this mapper.
         */
        private val hotWordMapper = LoganSquare.mapperFor(HotWord::class.java)
    }
}
