package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.ixvonix.lib.JsonGenerator
import com.ixvonix.lib.JsonParser
import com.ixvonix.lib.JsonToken

/**
 * Maps ModuleList to and from JSON under the key "module_list".
 */
class `ModuleList$$JsonObjectMapper` : JsonMapper<ModuleList>() {

    companion object {
        private val moduleMapper: JsonMapper<Module> = LoganSquare.mapperFor(Module::class.java)
    }

    override fun parse(parser: JsonParser): ModuleList? {
        val instance = ModuleList()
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
        jsonObject: ModuleList,
        fieldName: String?,
        jsonParser: JsonParser
    ) {
        // Keys not listed here are ignored.
        when {
            "module_list" == fieldName -> {
                // A value other than an array, such as null, gives null.
                if (jsonParser.currentToken == JsonToken.START_ARRAY) {
                    val list = mutableListOf<Module>()
                    while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                        // Null elements are dropped.
                        moduleMapper.parse(jsonParser)?.let { list.add(it) }
                    }
                    jsonObject.modulesList = list
                } else {
                    jsonObject.modulesList = null
                }
            }
        }
    }

    override fun serialize(
        data: ModuleList,
        jsonGenerator: JsonGenerator,
        isRoot: Boolean
    ) {
        // With isRoot false the fields go into an object the caller opened and closes.
        if (isRoot) {
            jsonGenerator.writeStartObject()
        }
        data.modulesList?.let { list ->
            jsonGenerator.writeFieldName("module_list")
            jsonGenerator.writeStartArray()
            for (element in list) {
                // Each element gets its own braces.
                moduleMapper.serialize(element, jsonGenerator, true)
            }
            jsonGenerator.writeEndArray()
        }
        if (isRoot) {
            jsonGenerator.writeEndObject()
        }
    }
}
