package com.norsalix.art.database.entity

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

/**
 * Maps AchievementInfo to and from JSON, for the achievements section of a saved game. The keys
 * are the table's column names.
 */
class `AchievementInfo$$JsonObjectMapper` : JsonMapper<AchievementInfo>() {

    override fun parse(parser: JsonParser): AchievementInfo? {
        val instance = AchievementInfo()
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

    override fun parseField(instance: AchievementInfo, fieldName: String?, parser: JsonParser) {
        // Keys not listed here are ignored.
        when (fieldName) {
            "id" -> instance.id = parser.valueAsInt
            "achieve_achieve_data_set" -> instance.records = parser.getValueAsString("")
            "collect_level" -> instance.count = parser.valueAsInt
        }
    }

    override fun serialize(data: AchievementInfo, generator: JsonGenerator, isRoot: Boolean) {
        if (isRoot) {
            generator.writeStartObject()
        }
        generator.writeNumberField("id", data.id)
        generator.writeStringField("achieve_achieve_data_set", data.records)
        generator.writeNumberField("collect_level", data.count)
        if (isRoot) {
            generator.writeEndObject()
        }
    }
}
