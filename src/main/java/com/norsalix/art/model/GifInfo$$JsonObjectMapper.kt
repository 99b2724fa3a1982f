/*
 * Reads and writes GifInfo objects for logansquare, translating the snake_case JSON keys into the
 * model's properties. parse steps through one object's keys and calls parseField for each one;
 * unknown keys fall through the when and are skipped. serialize emits type and priority every time
 * and each string field only when it is non-null. For example, {"id":"a","url":null} parses to id
 * "a", url null, and title "".
 */
package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.ixvonix.lib.JsonGenerator
import com.ixvonix.lib.JsonParser
import com.ixvonix.lib.JsonToken

class `GifInfo$$JsonObjectMapper` : JsonMapper<GifInfo>() {
    /**
     * Returns null when the current value is not JsonToken.START_OBJECT; keys absent from the object keep
     * the constructor defaults.
     */
    override fun parse(jp: JsonParser): GifInfo? {
        val instance = GifInfo()
        if (jp.currentToken == null) {
            jp.nextToken()
        }
        if (jp.currentToken != JsonToken.START_OBJECT) {
            jp.skipChildren()
            return null
        }
        // Each pass reads a key name, advances to its value, stores it, then skips any unread
        // nested value, until the object's closing brace.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jp.currentName
            jp.nextToken()
            parseField(instance, fieldName, jp)
            jp.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: GifInfo, fieldName: String?, jp: JsonParser) {
        when {
            "gif" == fieldName -> {
                // gifImg, id, referenceKey and title are non-null, so a JSON null leaves their
                // current value in place.
                jp.getValueAsString(null)?.let { instance.gifImg = it }
            }
            "type" == fieldName -> {
                // type and priority are read as ints, so a value that is not a number yields the
                // parser's conversion result and not an error.
                instance.gifType = jp.valueAsInt
            }
            "id" == fieldName -> {
                jp.getValueAsString(null)?.let { instance.id = it }
            }
            "parent_key" == fieldName -> {
                // parentKey and url are nullable, so an explicit JSON null overwrites them with
                // null instead of keeping the default.
                instance.parentKey = jp.getValueAsString(null)
            }
            "priority" == fieldName -> {
                instance.priority = jp.valueAsInt
            }
            "reference_key" == fieldName -> {
                jp.getValueAsString(null)?.let { instance.referenceKey = it }
            }
            "title" == fieldName -> {
                jp.getValueAsString(null)?.let { instance.title = it }
            }
            "url" == fieldName -> {
                instance.url = jp.getValueAsString(null)
            }
        }
    }

    override fun serialize(
        obj: GifInfo,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (obj.gifImg != null) {
            jsonGenerator.writeFieldName("gif")
            jsonGenerator.writeString(obj.gifImg)
        }
        // type and priority have no null check because they are primitive ints and are always
        // present in the output.
        jsonGenerator.writeFieldName("type")
        jsonGenerator.writeNumber(obj.gifType)
        if (obj.id != null) {
            jsonGenerator.writeFieldName("id")
            jsonGenerator.writeString(obj.id)
        }
        if (obj.parentKey != null) {
            jsonGenerator.writeFieldName("parent_key")
            jsonGenerator.writeString(obj.parentKey)
        }
        jsonGenerator.writeFieldName("priority")
        jsonGenerator.writeNumber(obj.priority)
        if (obj.referenceKey != null) {
            jsonGenerator.writeFieldName("reference_key")
            jsonGenerator.writeString(obj.referenceKey)
        }
        if (obj.title != null) {
            jsonGenerator.writeFieldName("title")
            jsonGenerator.writeString(obj.title)
        }
        if (obj.url != null) {
            jsonGenerator.writeFieldName("url")
            jsonGenerator.writeString(obj.url)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
