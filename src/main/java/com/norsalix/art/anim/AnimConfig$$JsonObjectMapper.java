/*
 * Reads and writes AnimConfig as JSON with one-letter keys: i for index, n for name, r for
 * pathInfo and s for the section list of integers. parse walks one object field by field, moves
 * onto each value, hands it to parseField and then calls skipChildren so any nested value of an
 * unknown key is passed over. serialize always writes the index and writes the other three fields
 * only when they are non-null. Its flag decides whether it adds its own braces, so a caller can
 * write it as an element of a larger structure.
 */
package com.norsalix.art.anim;

import com.bluelinelabs.logansquare.JsonMapper;
import com.ixvonix.lib.Intrinsics;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.ixvonix.lib.ParseUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AnimConfig$$JsonObjectMapper extends JsonMapper<AnimConfig> {
    @Override
    public AnimConfig parse(JsonParser jsonParser) throws IOException {
        AnimConfig animConfig = new AnimConfig();
        // A fresh parser has no current token yet, so it is advanced once; a parser already on a
        // token, as when the list mapper calls in, is used as it is.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // Any value that is not an object, such as JSON null or a number, is skipped and yields
        // null instead of an AnimConfig.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            // Steps from the field name onto its value, so parseField reads the value token rather
            // than the key.
            jsonParser.nextToken();
            parseField(animConfig, fieldName, jsonParser);
            jsonParser.skipChildren();
        }
        return animConfig;
    }

    @Override
    public void parseField(AnimConfig animConfig, String fieldName, JsonParser jsonParser) throws IOException {
        // Keys that match no branch leave the object unchanged, and their value is then skipped by
        // the caller.
        boolean isIndex = Intrinsics.areEqual("i", fieldName);
        if (isIndex) {
            // A value that cannot be read as an int gives 0 rather than an error.
            animConfig.index = jsonParser.getValueAsInt();
        } else if (Intrinsics.areEqual("n", fieldName)) {
            animConfig.name = jsonParser.getValueAsString(null);
        } else if (Intrinsics.areEqual("r", fieldName)) {
            animConfig.pathInfo = jsonParser.getValueAsString(null);
        } else if (Intrinsics.areEqual("s", fieldName)) {
            // A JSON array becomes a new list with null elements kept, so [3, null, 5] stays [3,
            // null, 5]; any other value, JSON null included, sets section to null instead of the
            // empty default.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<Integer> arrayList = new ArrayList<>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    arrayList.add(jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Integer.valueOf(jsonParser.getValueAsInt()));
                }
                animConfig.section = arrayList;
                return;
            }
            animConfig.section = null;
        }
    }

    @Override
    public void serialize(AnimConfig animConfig, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        // The index is a primitive, so it is written every time, including the default of -1.
        jsonGenerator.writeFieldName("i");
        jsonGenerator.writeNumber(animConfig.index);
        String name = animConfig.name;
        if (name != null) {
            jsonGenerator.writeFieldName("n");
            jsonGenerator.writeString(name);
        }
        String pathInfo = animConfig.pathInfo;
        if (pathInfo != null) {
            jsonGenerator.writeFieldName("r");
            jsonGenerator.writeString(pathInfo);
        }
        List<Integer> list = animConfig.section;
        if (list != null) {
            Iterator iterator = ParseUtils.writeArrayStart(jsonGenerator, "s", list);
            while (iterator.hasNext()) {
                Integer value = (Integer) iterator.next();
                // Null elements are dropped on write, so [3, null, 5] is written as [3,5] and does
                // not parse back to the same list.
                if (value != null) {
                    jsonGenerator.writeNumber(value);
                }
            }
            jsonGenerator.writeEndArray();
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
