/*
 * Converts RankingItem to and from a JSON object using a streaming parser and generator. parse
 * reads one object, moves the parser onto each value and passes it to parseField, which sets the
 * property that matches the JSON name. serialize writes the same names back but leaves out any
 * property that is null. The JSON name "bannerImg" maps to the banner property, frequency and
 * logic are numbers, and all other fields are strings.
 */
package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.ixvonix.lib.JsonGenerator
import com.ixvonix.lib.JsonParser
import com.ixvonix.lib.JsonToken

class `RankingItem$$JsonObjectMapper` : JsonMapper<RankingItem>() {

    /**
     * If there is no current token, advance once. If the parser is then not on an object start,
     * skip the value and return null. Otherwise hand each name/value pair to parseField, which
     * ignores names it does not know.
     */
    override fun parse(jsonParser: JsonParser): RankingItem? {
        var instance: RankingItem? = RankingItem()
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
            parseField(instance!!, fieldName, jsonParser)
            // Skips any nested object or array still under the value, so the next nextToken lands
            // on the next field name or on the closing brace.
            jsonParser.skipChildren()
        }
        return instance
    }

    /**
     * With writeStartAndEnd false, the fields are written into an object that the caller has
     * already opened and will close.
     */
    override fun serialize(`object`: RankingItem, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (`object`.banner != null) {
            jsonGenerator.writeFieldName("bannerImg")
            jsonGenerator.writeString(`object`.banner!!)
        }
        if (`object`.comment != null) {
            jsonGenerator.writeFieldName("comment")
            jsonGenerator.writeString(`object`.comment!!)
        }
        if (`object`.day != null) {
            jsonGenerator.writeFieldName("day")
            jsonGenerator.writeString(`object`.day!!)
        }
        if (`object`.frequency != null) {
            jsonGenerator.writeFieldName("frequency")
            jsonGenerator.writeNumber(`object`.frequency!!.toInt())
        }
        if (`object`.key != null) {
            jsonGenerator.writeFieldName("key")
            jsonGenerator.writeString(`object`.key!!)
        }
        if (`object`.logic != null) {
            jsonGenerator.writeFieldName("logic")
            jsonGenerator.writeNumber(`object`.logic!!.toInt())
        }
        if (`object`.name != null) {
            jsonGenerator.writeFieldName("name")
            jsonGenerator.writeString(`object`.name!!)
        }
        if (`object`.time != null) {
            jsonGenerator.writeFieldName("time")
            jsonGenerator.writeString(`object`.time!!)
        }
        if (`object`.week != null) {
            jsonGenerator.writeFieldName("week")
            jsonGenerator.writeString(`object`.week!!)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

    /**
     * A JSON null in a number field sets the property to null instead of reading a number. String
     * fields pass null as the getValueAsString default.
     */
    override fun parseField(`object`: RankingItem, key: String?, jsonParser: JsonParser) {
        when (key) {
            "bannerImg" -> `object`.banner = jsonParser.getValueAsString(null)
            "comment" -> `object`.comment = jsonParser.getValueAsString(null)
            "day" -> `object`.day = jsonParser.getValueAsString(null)
            "frequency" -> `object`.frequency = if (jsonParser.currentToken !== JsonToken.VALUE_NULL) jsonParser.valueAsInt else null
            "key" -> `object`.key = jsonParser.getValueAsString(null)
            "logic" -> `object`.logic = if (jsonParser.currentToken !== JsonToken.VALUE_NULL) jsonParser.valueAsInt else null
            "name" -> `object`.name = jsonParser.getValueAsString(null)
            "time" -> `object`.time = jsonParser.getValueAsString(null)
            "week" -> `object`.week = jsonParser.getValueAsString(null)
        }
    }

}
