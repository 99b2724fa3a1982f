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
        if (jp.f() == null) jp.f0()
        if (jp.f() != JsonToken.START_OBJECT) {
            jp.g0()
            return null
        }
        while (jp.f0() != JsonToken.END_OBJECT) {
            val fieldName = jp.e()
            jp.f0()
            parseField(instance!!, fieldName, jp)
            jp.g0()
        }
        return instance
    }

    override fun serialize(`object`: HotWords, jgen: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) jgen.C()

        `object`.hotTags?.let { list ->
            // Writes the field name, opens the array and returns an iterator over the list
            ParseUtils.startArrayField(jgen, "hotTags", list).let { elem ->
                while (elem.hasNext()) {
                    // Null elements are skipped, so the written array can be shorter than the
                    // list.
                    val next = elem.next() as HotWord?
                    if (next != null) {
                        hotWordMapper.serialize(next, jgen, true)
                    }
                }
            }
            jgen.c()
        }

        if (writeStartAndEnd) jgen.e()
    }

    override fun parseField(`object`: HotWords, fieldName: String?, jp: JsonParser) {
        if ("hotTags" == fieldName) {
            // Any value that is not an array, JSON null included, replaces hotTags with an empty
            // list instead of keeping the old value.
            if (jp.f() == JsonToken.START_ARRAY) {
                val arrayList = arrayListOf<HotWord>()
                while (jp.f0() != JsonToken.END_ARRAY) {
                    val item = hotWordMapper.parse(jp)
                    arrayList.add(item)
                }
                `object`.hotTags = arrayList
            } else {
                `object`.hotTags = emptyList()
            }
        }
    }

    /**
     * Looked up once and shared by every element in both parse and serialize.
     */
    companion object {
        private val hotWordMapper = LoganSquare.mapperFor(HotWord::class.java)
    }
}
