/*
 * Converts Name objects to and from JSON with Jackson's streaming parser and generator, acting as
 * a LoganSquare JsonMapper. parse walks one JSON object key by key and hands each value to
 * parseField, which stores the text under the matching language field and ignores any other key.
 * serialize writes each non-null language field as a string under its two-letter key, with or
 * without its own braces. Both directions use the same eleven keys, so a Name written out and read
 * back keeps its non-null values.
 */
package com.norsalix.art.tasklist;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Name$$JsonObjectMapper extends JsonMapper<Name> {
    @Override
    public Name parse(JsonParser jsonParser) throws IOException {
        // The result is created with every language null, so keys absent from the input stay null.
        Name name = new Name();
        // On a fresh parser nothing has been read yet, so one token is pulled to reach the value;
        // when this runs inside a larger parse, the parser already sits on the value.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // For an array, skipChildren passes over all of its contents, and for a scalar or JSON
        // null it does nothing; in every such case the result is null rather than an empty Name.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        // Each pass reads a FIELD_NAME token and then advances onto its value; the loop ends at
        // the object's closing brace.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(name, fieldName, jsonParser);
            // If the value was an object or array, whether under an unknown key or a known one,
            // this moves to its end so that the next nextToken lands on the following field name.
            jsonParser.skipChildren();
        }
        return name;
    }

    @Override
    public void parseField(Name name, String str, JsonParser jsonParser) throws IOException {
        // Keys are matched exactly and case-sensitively. getValueAsString with a null default
        // turns a number or boolean into its text, while JSON null, objects and arrays give null.
        if ("ar".equals(str)) {
            name.setArabic(jsonParser.getValueAsString((String) null));
        } else if ("cn".equals(str)) {
            name.setChinese(jsonParser.getValueAsString((String) null));
        } else if ("de".equals(str)) {
            name.setGerman(jsonParser.getValueAsString((String) null));
        } else if ("en".equals(str)) {
            name.setEnglish(jsonParser.getValueAsString((String) null));
        } else if ("es".equals(str)) {
            name.setSpanish(jsonParser.getValueAsString((String) null));
        } else if ("fr".equals(str)) {
            name.setFrench(jsonParser.getValueAsString((String) null));
        } else if ("hi".equals(str)) {
            name.setHindi(jsonParser.getValueAsString((String) null));
        } else if ("it".equals(str)) {
            name.setItalian(jsonParser.getValueAsString((String) null));
        } else if ("pt".equals(str)) {
            name.setPortuguese(jsonParser.getValueAsString((String) null));
        } else if ("ru".equals(str)) {
            name.setRussian(jsonParser.getValueAsString((String) null));
        } else if ("th".equals(str)) {
            name.setThai(jsonParser.getValueAsString((String) null));
        }
    }

    @Override
    public void serialize(Name name, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        // When writeStartAndEnd is false, the caller has already opened an object, and the fields
        // go into it without braces of their own.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        // A null field is left out rather than written as JSON null, and parsing the output back
        // gives null for it again.
        if (name.getArabic() != null) {
            String arabic = name.getArabic();
            jsonGenerator.writeFieldName("ar");
            jsonGenerator.writeString(arabic);
        }
        if (name.getChinese() != null) {
            String chinese = name.getChinese();
            jsonGenerator.writeFieldName("cn");
            jsonGenerator.writeString(chinese);
        }
        if (name.getGerman() != null) {
            String german = name.getGerman();
            jsonGenerator.writeFieldName("de");
            jsonGenerator.writeString(german);
        }
        if (name.getEnglish() != null) {
            String english = name.getEnglish();
            jsonGenerator.writeFieldName("en");
            jsonGenerator.writeString(english);
        }
        if (name.getSpanish() != null) {
            String spanish = name.getSpanish();
            jsonGenerator.writeFieldName("es");
            jsonGenerator.writeString(spanish);
        }
        if (name.getFrench() != null) {
            String french = name.getFrench();
            jsonGenerator.writeFieldName("fr");
            jsonGenerator.writeString(french);
        }
        if (name.getHindi() != null) {
            String hindi = name.getHindi();
            jsonGenerator.writeFieldName("hi");
            jsonGenerator.writeString(hindi);
        }
        if (name.getItalian() != null) {
            String italian = name.getItalian();
            jsonGenerator.writeFieldName("it");
            jsonGenerator.writeString(italian);
        }
        if (name.getPortuguese() != null) {
            String portuguese = name.getPortuguese();
            jsonGenerator.writeFieldName("pt");
            jsonGenerator.writeString(portuguese);
        }
        if (name.getRussian() != null) {
            String russian = name.getRussian();
            jsonGenerator.writeFieldName("ru");
            jsonGenerator.writeString(russian);
        }
        if (name.getThai() != null) {
            String thai = name.getThai();
            jsonGenerator.writeFieldName("th");
            jsonGenerator.writeString(thai);
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
