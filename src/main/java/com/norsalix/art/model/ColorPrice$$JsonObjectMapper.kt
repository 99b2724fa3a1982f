/*
 * Reads and writes a ColorPrice, an id string and an integer unit_price, field by field in the
 * same way as the other model mappers. Unknown keys are skipped.
 */
package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.ixvonix.lib.JsonGenerator
import com.ixvonix.lib.JsonParser
import com.ixvonix.lib.JsonToken

class `ColorPrice$$JsonObjectMapper` : JsonMapper<ColorPrice>() {


    override fun parse(parser: JsonParser): ColorPrice? {
        val instance = ColorPrice()
        if (parser.currentToken == null) {
            parser.nextToken()
        }
        if (parser.currentToken != JsonToken.START_OBJECT) {
            parser.skipChildren()
            return null
        }
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = parser.currentName
            parser.nextToken()
            parseField(instance, fieldName, parser)
            parser.skipChildren()
        }
        return instance
    }

    override fun parseField(
        jsonObject: ColorPrice,
        fieldName: String?,
        jsonParser: JsonParser
    ) {
        // id is assigned only when the value reads as a non-null string, so a missing or null id
        // keeps the default.
        when {
            "id" == fieldName -> jsonParser.getValueAsString(null)?.let { jsonObject.id = it }
            "unit_price" == fieldName -> jsonObject.unitPrice = jsonParser.valueAsInt
        }
    }

    override fun serialize(
        data: ColorPrice,
        jsonGenerator: JsonGenerator,
        isRoot: Boolean
    ) {
        if (isRoot) {
            jsonGenerator.writeStartObject()
        }
        if (data.id != null) {
            val value = data.id
            jsonGenerator.writeFieldName("id")
            jsonGenerator.writeString(value)
        }
        // unit_price is always written, including 0.
        run {
            val value = data.unitPrice
            jsonGenerator.writeFieldName("unit_price")
            jsonGenerator.writeNumber(value)
        }
        if (isRoot) {
            jsonGenerator.writeEndObject()
        }
    }
}
