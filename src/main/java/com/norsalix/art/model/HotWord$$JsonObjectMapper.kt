package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.ixvonix.lib.JsonGenerator
import com.ixvonix.lib.JsonParser
import com.ixvonix.lib.JsonToken

class `HotWord$$JsonObjectMapper` : JsonMapper<HotWord>() {
    override fun parse(jp: JsonParser): HotWord? {
        // Created before any field is read, so an absent key keeps the empty default.
        var instance: HotWord? = HotWord()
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

    override fun serialize(`object`: HotWord, jgen: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) jgen.C()

        // Both keys are always written, even when the value is empty.
        `object`.alias.let { alias -> jgen.f("tagAlias"); jgen.D(alias) }

        `object`.name.let { name -> jgen.f("tagName"); jgen.D(name) }

        if (writeStartAndEnd) jgen.e()
    }

    /**
     * Other input keys are ignored, so extra fields do not fail the parse.
     */
    override fun parseField(`object`: HotWord, fieldName: String?, jp: JsonParser) {
        if ("tagAlias" == fieldName) {
            `object`.alias = jp.Y(null)
        } else if ("tagName" == fieldName) {
            `object`.name = jp.Y(null)
        }
    }
}
