/*
 * Converts RankingList to and from a JSON object whose "leaderboard" field holds an array of
 * ranking items. Each array element is passed to the RankingItem mapper, which is looked up once
 * in the companion. parse goes through the object's fields in the same way as the item mapper,
 * parseField builds the list one element at a time, and serialize writes the list back as that
 * array.
 */
package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.ixvonix.lib.JsonGenerator
import com.ixvonix.lib.JsonParser
import com.ixvonix.lib.JsonToken
import com.ixvonix.lib.ParseUtils
import java.util.ArrayList

class `RankingList$$JsonObjectMapper` : JsonMapper<RankingList>() {

    override fun parse(jsonParser: JsonParser): RankingList? {
        var instance: RankingList? = RankingList()
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            jsonParser.nextToken()
            // Fields other than "leaderboard" are ignored by parseField and skipped here.
            parseField(instance!!, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun serialize(`object`: RankingList, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (`object`.rankingList != null) {
            val lsitObjectKey = "leaderboard"
            val lists = `object`.rankingList
            // Writes the field name and opens the array, then yields the list's items
            ParseUtils.startArrayField(jsonGenerator, lsitObjectKey, lists).forEach {
                // Null entries are left out, and each item is written with its own braces.
                if (it != null) rankingItemMapper.serialize(it as RankingItem, jsonGenerator, true)
            }
            // Closes the array opened by ParseUtils.startArrayField.
            jsonGenerator.writeEndArray()
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

    override fun parseField(`object`: RankingList, key: String?, jsonParser: JsonParser) {
        if ("leaderboard" == key) {
            // A value that is not an array, such as JSON null or a string, gives an empty list
            // rather than an error.
            if (jsonParser.currentToken == JsonToken.START_ARRAY) {
                val collection: MutableCollection<RankingItem?> = ArrayList()
                // Each nextToken lands on an element's first token. The item mapper reads up to
                // that element's end, so the next call reaches the next element or the end of the
                // array. Elements that are not objects parse as null and are still added.
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    val item = rankingItemMapper.parse(jsonParser)
                    collection.add(item)
                }
                `object`.rankingList = collection as List<RankingItem>
            } else {
                `object`.rankingList = emptyList()
            }
        }
    }

    companion object {
        /**
         * Looked up once and shared by every parse and serialize call on this mapper.
         */
        private val rankingItemMapper: com.bluelinelabs.logansquare.JsonMapper<RankingItem> =
            LoganSquare.mapperFor(RankingItem::class.java)
    }

}
