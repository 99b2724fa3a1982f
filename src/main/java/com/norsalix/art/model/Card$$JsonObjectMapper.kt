/*
 * Turns one JSON object into a Card and writes a Card back as JSON under snake_case keys. parse
 * walks the object field by field and hands each value to parseField, which copies it onto the
 * matching property; serialize writes the properties in a fixed order. The caller must position
 * the stream first: parse at or just before the opening brace, and serialize inside an already
 * open object when isRoot is false.
 */
package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.ixvonix.lib.JsonGenerator
import com.ixvonix.lib.JsonParser
import com.ixvonix.lib.JsonToken

class `Card$$JsonObjectMapper` : JsonMapper<Card>() {


    /**
     * A fresh parser has no current token, so one step is taken first. A value that is not an
     * object is skipped whole and gives null, which keeps the caller's stream aligned.
     */
    override fun parse(parser: JsonParser): Card? {
        val instance = Card()
        if (parser.currentToken == null) {
            parser.nextToken()
        }
        if (parser.currentToken != JsonToken.START_OBJECT) {
            parser.skipChildren()
            return null
        }
        // Each pass reads a field name, steps onto its value and parses it. The trailing
        // skipChildren passes over any nested object or array that parseField left unread, so the
        // next step lands on the following field name.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = parser.currentName
            parser.nextToken()
            parseField(instance, fieldName, parser)
            parser.skipChildren()
        }
        return instance
    }

    override fun parseField(
        jsonObject: Card,
        fieldName: String?,
        jsonParser: JsonParser
    ) {
        // Keys not listed here are ignored. The key parent_key fills moduleKey, the two integer
        // fields are read with valueAsInt, and the rest are read as strings with null passed as
        // the fallback.
        when {
            "card" == fieldName -> jsonObject.card = jsonParser.getValueAsString(null)
            "id" == fieldName -> jsonObject.id = jsonParser.getValueAsString(null)
            "parent_key" == fieldName -> jsonObject.moduleKey = jsonParser.getValueAsString(null)
            "name" == fieldName -> jsonObject.name = jsonParser.getValueAsString(null)
            "ori_layout" == fieldName -> jsonObject.oriLayout = jsonParser.valueAsInt
            "priority" == fieldName -> jsonObject.priority = jsonParser.valueAsInt
            "reference_key" == fieldName -> jsonObject.referenceKey = jsonParser.getValueAsString(null)
            "reference_name" == fieldName -> jsonObject.referenceName = jsonParser.getValueAsString(null)
            "type" == fieldName -> jsonObject.type = jsonParser.getValueAsString(null)
            "url" == fieldName -> jsonObject.url = jsonParser.getValueAsString(null)
        }
    }

    override fun serialize(
        data: Card,
        jsonGenerator: JsonGenerator,
        isRoot: Boolean
    ) {
        // With isRoot false only the fields are written, into an object the caller has already
        // opened.
        if (isRoot) {
            jsonGenerator.writeStartObject()
        }
        // Null string properties are left out rather than written as JSON null.
        if (data.card != null) {
            val value = data.card
            jsonGenerator.writeFieldName("card")
            jsonGenerator.writeString(value)
        }
        if (data.id != null) {
            val value = data.id
            jsonGenerator.writeFieldName("id")
            jsonGenerator.writeString(value)
        }
        if (data.moduleKey != null) {
            val value = data.moduleKey
            jsonGenerator.writeFieldName("parent_key")
            jsonGenerator.writeString(value)
        }
        if (data.name != null) {
            val value = data.name
            jsonGenerator.writeFieldName("name")
            jsonGenerator.writeString(value)
        }
        // The Int fields have no null case and are always written, so a default Card still gives
        // "ori_layout":0 and "priority":0.
        run {
            val value = data.oriLayout
            jsonGenerator.writeFieldName("ori_layout")
            jsonGenerator.writeNumber(value)
        }
        run {
            val value = data.priority
            jsonGenerator.writeFieldName("priority")
            jsonGenerator.writeNumber(value)
        }
        if (data.referenceKey != null) {
            val value = data.referenceKey
            jsonGenerator.writeFieldName("reference_key")
            jsonGenerator.writeString(value)
        }
        if (data.referenceName != null) {
            val value = data.referenceName
            jsonGenerator.writeFieldName("reference_name")
            jsonGenerator.writeString(value)
        }
        if (data.type != null) {
            val value = data.type
            jsonGenerator.writeFieldName("type")
            jsonGenerator.writeString(value)
        }
        if (data.url != null) {
            val value = data.url
            jsonGenerator.writeFieldName("url")
            jsonGenerator.writeString(value)
        }
        if (isRoot) {
            jsonGenerator.writeEndObject()
        }
    }
}
