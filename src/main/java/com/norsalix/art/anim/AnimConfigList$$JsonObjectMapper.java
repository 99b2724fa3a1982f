/*
 * Reads and writes AnimConfigList as a JSON object with version, width, height and a layers array,
 * and hands each layer to the AnimConfig mapper held in a static field. parse loops over the
 * object's fields, moves onto each value before parseField and skips any nested value afterwards.
 * serialize always writes the three numbers and writes layers only when the list is non-null.
 */
package com.norsalix.art.anim;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.ixvonix.lib.Intrinsics;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.ixvonix.lib.ParseUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AnimConfigList$$JsonObjectMapper extends JsonMapper<AnimConfigList> {
    /**
     * Fetched once when the class is loaded and shared by every parse and serialize call.
     */
    private static final JsonMapper<AnimConfig> ANIM_CONFIG_MAPPER = LoganSquare
            .mapperFor(AnimConfig.class);

    @Override
    public AnimConfigList parse(JsonParser jsonParser) throws IOException {
        AnimConfigList animConfigList = new AnimConfigList();
        // A fresh parser is advanced onto its first token; one that is already on a token is used
        // as it is.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // A top-level value that is not an object yields null.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(animConfigList, fieldName, jsonParser);
            // After a layers array, parseField leaves the parser on END_ARRAY, where skipChildren
            // does nothing; for an unknown key it jumps past the whole nested value.
            jsonParser.skipChildren();
        }
        return animConfigList;
    }

    @Override
    public void parseField(AnimConfigList animConfigList, String fieldName, JsonParser jsonParser) throws IOException {
        boolean isHeight = Intrinsics.areEqual("height", fieldName);
        if (isHeight) {
            animConfigList.height = jsonParser.getValueAsInt();
        } else if (Intrinsics.areEqual("layers", fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<AnimConfig> arrayList = new ArrayList<>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    // The parser sits on the element's first token, so the AnimConfig mapper sees
                    // START_OBJECT directly; an element that is not an object, such as null, makes
                    // that mapper return null, and the null is added as an entry.
                    arrayList.add(ANIM_CONFIG_MAPPER.parse(jsonParser));
                }
                animConfigList.layers = arrayList;
                return;
            }
            // A layers value that is not an array, JSON null included, sets layers to null rather
            // than the empty default.
            animConfigList.layers = null;
        } else if (Intrinsics.areEqual("version", fieldName)) {
            animConfigList.version = jsonParser.getValueAsInt();
        } else if (Intrinsics.areEqual("width", fieldName)) {
            animConfigList.width = jsonParser.getValueAsInt();
        }
    }

    @Override
    public void serialize(AnimConfigList animConfigList, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        jsonGenerator.writeFieldName("height");
        jsonGenerator.writeNumber(animConfigList.height);
        List<AnimConfig> list = animConfigList.layers;
        if (list != null) {
            Iterator iterator = ParseUtils.writeArrayStart(jsonGenerator, "layers", list);
            while (iterator.hasNext()) {
                AnimConfig animConfig = (AnimConfig) iterator.next();
                // Null layers are dropped on write, so a list parsed from [{...}, null] is written
                // back with one element; each layer gets its own braces.
                if (animConfig != null) {
                    ANIM_CONFIG_MAPPER.serialize(animConfig, jsonGenerator, true);
                }
            }
            jsonGenerator.writeEndArray();
        }
        jsonGenerator.writeFieldName("version");
        jsonGenerator.writeNumber(animConfigList.version);
        jsonGenerator.writeFieldName("width");
        jsonGenerator.writeNumber(animConfigList.width);
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
