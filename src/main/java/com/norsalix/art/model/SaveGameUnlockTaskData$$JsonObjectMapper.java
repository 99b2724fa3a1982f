/*
 * Converts SaveGameUnlockTaskData to and from JSON through Jackson streaming calls for
 * LoganSquare, and handles only the "unlock_task_list" key. parse walks the object's fields and
 * passes each value to parseField. parseField builds the list by handing every element to the
 * UnlockTaskInfo mapper, and serialize writes the same key back through that mapper. Input that is
 * not a JSON object yields null instead of an instance.
 */
package com.norsalix.art.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.norsalix.art.database.entity.UnlockTaskInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SaveGameUnlockTaskData$$JsonObjectMapper extends JsonMapper<SaveGameUnlockTaskData> {

    /**
     * The element mapper is looked up once when the class loads, and both parse and serialize use
     * it.
     */
    private static final JsonMapper<UnlockTaskInfo> COM_PIXEL_ART_DATABASE_ENTITY_UNLOCKTASKINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(UnlockTaskInfo.class);

    @Override
    public SaveGameUnlockTaskData parse(JsonParser jsonParser) throws IOException {
        SaveGameUnlockTaskData instance = new SaveGameUnlockTaskData();
        // A fresh parser has no current token yet, so advancing once lets the same method also
        // accept a parser that already sits on the object start.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        // Each pass reads a field name, moves onto its value, and skips any nested value
        // parseField left unread after it returns. An unknown key holding an object or array is
        // therefore passed over whole, and the loop lands on the next name.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(SaveGameUnlockTaskData instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("unlock_task_list".equals(fieldName)) {
            // A JSON null or any other non-array value clears the list instead of failing.
            if (jsonParser.getCurrentToken() != JsonToken.START_ARRAY) {
                instance.setUnlockList(null);
                return;
            }
            ArrayList<UnlockTaskInfo> lista = new ArrayList<UnlockTaskInfo>();
            while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                lista.add(COM_PIXEL_ART_DATABASE_ENTITY_UNLOCKTASKINFO__JSONOBJECTMAPPER.parse(jsonParser));
            }
            instance.setUnlockList(lista);
        }
    }

    @Override
    public void serialize(SaveGameUnlockTaskData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        // With writeStartAndEnd false only the field is written, so a caller can emit it inside an
        // object it opened itself.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        // A null list leaves the key out entirely, and null elements are dropped, so a list [a,
        // null, b] is written as two objects.
        List<UnlockTaskInfo> lista = object.getUnlockList();
        if (lista != null) {
            jsonGenerator.writeFieldName("unlock_task_list");
            jsonGenerator.writeStartArray();
            for (UnlockTaskInfo local_ : lista) {
                if (local_ != null) {
                    COM_PIXEL_ART_DATABASE_ENTITY_UNLOCKTASKINFO__JSONOBJECTMAPPER.serialize(local_, jsonGenerator, true);
                }
            }
            jsonGenerator.writeEndArray();
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
