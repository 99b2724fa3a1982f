/*
 * Parses and writes a CardList, whose one JSON field, card_list, is an array of card objects.
 * Elements are delegated to the Card mapper, so this class handles only the outer object and the
 * array.
 */
package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.ixvonix.lib.JsonGenerator
import com.ixvonix.lib.JsonParser
import com.ixvonix.lib.JsonToken
import com.ixvonix.lib.ParseUtils

class `CardList$$JsonObjectMapper` : JsonMapper<CardList>() {

    companion object {
        /**
         * Looked up once, when the companion is initialized, and shared by every instance of this
         * mapper.
         */
        private val cardMapper: JsonMapper<Card> = LoganSquare.mapperFor(Card::class.java)
    }

    override fun parse(parser: JsonParser): CardList? {
        val instance = CardList()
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
        jsonObject: CardList,
        fieldName: String?,
        jsonParser: JsonParser
    ) {
        when {
            "card_list" == fieldName -> {
                // A value that is not an array, such as JSON null, leaves cardList as an empty
                // list instead of null.
                if (jsonParser.currentToken == JsonToken.START_ARRAY) {
                    val arrayList = mutableListOf<Card>()
                    // Each nextToken moves onto an element's opening brace, and the Card parse
                    // consumes through that element's closing brace. The next step therefore lands
                    // on either the following element or the array's end.
                    while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                        arrayList.add(cardMapper.parse(jsonParser))
                    }
                    jsonObject.cardList = arrayList
                } else {
                    jsonObject.cardList = mutableListOf()
                }
            }
        }
    }

    override fun serialize(
        data: CardList,
        jsonGenerator: JsonGenerator,
        isRoot: Boolean
    ) {
        if (isRoot) {
            jsonGenerator.writeStartObject()
        }
        val list = data.cardList
        if (list != null) {
            val field = "card_list"
            val iterator: Iterator<Any?> = ParseUtils.beginList(jsonGenerator, field, list)
            while (iterator.hasNext()) {
                // Null elements are skipped. Each card is written with isRoot true, so it gets its
                // own braces inside the array.
                val card = iterator.next() as Card?
                if (card != null) {
                    cardMapper.serialize(card, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        if (isRoot) {
            jsonGenerator.writeEndObject()
        }
    }
}
