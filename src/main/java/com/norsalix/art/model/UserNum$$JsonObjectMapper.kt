package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.ixvonix.lib.JsonGenerator
import com.ixvonix.lib.JsonParser
import com.ixvonix.lib.JsonToken

/**
 * Maps UserNum to and from JSON under the key "num".
 */
class `UserNum$$JsonObjectMapper` : JsonMapper<UserNum>() {

    override fun parse(parser: JsonParser): UserNum? {
        val instance = UserNum()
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
        jsonObject: UserNum,
        fieldName: String?,
        jsonParser: JsonParser
    ) {
        // Keys not listed here are ignored.
        when {
            "num" == fieldName -> jsonObject.num = jsonParser.valueAsInt
        }
    }

    override fun serialize(
        data: UserNum,
        jsonGenerator: JsonGenerator,
        isRoot: Boolean
    ) {
        // With isRoot false the fields go into an object the caller opened and closes.
        if (isRoot) {
            jsonGenerator.writeStartObject()
        }
        jsonGenerator.writeFieldName("num")
        jsonGenerator.writeNumber(data.num)
        if (isRoot) {
            jsonGenerator.writeEndObject()
        }
    }
}
