package com.norsalix.art.database.entity

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

/**
 * Maps UnlockTaskInfo to and from JSON, for the unlocked tasks section of a saved game. The keys
 * are the table's column names; a null unlock_by is left out.
 */
class `UnlockTaskInfo$$JsonObjectMapper` : JsonMapper<UnlockTaskInfo>() {

    override fun parse(parser: JsonParser): UnlockTaskInfo? {
        val instance = UnlockTaskInfo("", null)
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
            parser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: UnlockTaskInfo, fieldName: String?, parser: JsonParser) {
        // Keys not listed here are ignored.
        when (fieldName) {
            "id" -> instance.taskId = parser.getValueAsString("")
            "unlock_by" -> instance.unlockBy = parser.getValueAsString(null)
        }
    }

    override fun serialize(data: UnlockTaskInfo, generator: JsonGenerator, isRoot: Boolean) {
        if (isRoot) {
            generator.writeStartObject()
        }
        generator.writeStringField("id", data.taskId)
        data.unlockBy?.let { generator.writeStringField("unlock_by", it) }
        if (isRoot) {
            generator.writeEndObject()
        }
    }
}
