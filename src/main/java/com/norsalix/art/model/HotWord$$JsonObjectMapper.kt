/*
 * Converts HotWord to and from JSON under the keys tagName and tagAlias: parse walks the object's
 * fields and passes each value to parseField, while serialize writes both keys.
 */
package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.ixvonix.lib.JsonGenerator
import com.ixvonix.lib.JsonParser
import com.ixvonix.lib.JsonToken

class `HotWord$$JsonObjectMapper` : JsonMapper<HotWord>() {
    override fun parse(jp: JsonParser): HotWord? {
        var instance: HotWord? = HotWord()
        if (jp.currentToken == null) jp.nextToken()
        if (jp.currentToken != JsonToken.START_OBJECT) {
            jp.skipChildren()
            return null
        }
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jp.currentName
            jp.nextToken()
            parseField(instance!!, fieldName, jp)
            // Skipping children after each field consumes any nested value the field did not read,
            // which keeps the loop on field names.
            jp.skipChildren()
        }
        return instance
    }

    override fun serialize(`object`: HotWord, jgen: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) jgen.writeStartObject()

        `object`.alias.let { alias -> jgen.writeFieldName("tagAlias"); jgen.writeString(alias) }

        `object`.name.let { name -> jgen.writeFieldName("tagName"); jgen.writeString(name) }

        if (writeStartAndEnd) jgen.writeEndObject()
    }

    override fun parseField(`object`: HotWord, fieldName: String?, jp: JsonParser) {
        if ("tagAlias" == fieldName) {
            // A null value leaves alias unchanged, and keys other than these two are ignored.
            jp.getValueAsString(null)?.let { `object`.alias = it }
        } else if ("tagName" == fieldName) {
            jp.getValueAsString(null)?.let { `object`.name = it }
        }
    }
}
