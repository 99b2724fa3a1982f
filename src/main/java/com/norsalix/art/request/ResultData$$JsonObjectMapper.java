/*
 * Reads and writes the generic ResultData envelope as JSON and hands the data field to a mapper
 * for the type argument T. LoganSquare builds it from the ParameterizedType of ResultData<T>, the
 * one of T and its map of mappers. parse walks one object, and parseField fills data, errorCode
 * and errorMsg and ignores other names.
 */
package com.norsalix.art.request;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.ParameterizedType;
import com.bluelinelabs.logansquare.util.SimpleArrayMap;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ResultData$$JsonObjectMapper<T> extends JsonMapper<ResultData<T>> {
    private final JsonMapper<T> dataMapper;

    public ResultData$$JsonObjectMapper(ParameterizedType type, ParameterizedType type2, SimpleArrayMap<ParameterizedType, JsonMapper> simpleArrayMap) {
        // Registering this mapper under its own type before asking for the data mapper lets a T
        // that refers back to this ResultData type find this mapper in the map.
        simpleArrayMap.put(type, this);
        this.dataMapper = LoganSquare.mapperFor(type2, simpleArrayMap);
    }

    @Override
    public ResultData<T> parse(JsonParser jp) throws IOException {
        ResultData<T> instance = new ResultData<>();
        if (jp.getCurrentToken() == null) {
            jp.nextToken();
        }
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            jp.skipChildren();
            return null;
        }
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            jp.nextToken();
            parseField(instance, fieldName, jp);
            jp.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(ResultData<T> instance, String fieldName, JsonParser jp) throws IOException {
        if ("data".equals(fieldName)) {
            // The parser sits on the data value, so the nested mapper reads the whole value, and
            // the skipChildren that follows has nothing left to skip.
            instance.data = this.dataMapper.parse(jp);
        } else if ("errorCode".equals(fieldName)) {
            instance.errorCode = jp.getValueAsInt();
        } else if ("errorMsg".equals(fieldName)) {
            instance.errorMsg = jp.getValueAsString(null);
        }
    }

    @Override
    public void serialize(ResultData<T> object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jgen.writeStartObject();
        }
        // data is written with its own braces, and only when it is non-null. For example, null
        // data, code 0 and message "ok" give {"errorCode":0,"errorMsg":"ok"}.
        if (object.data != null) {
            jgen.writeFieldName("data");
            this.dataMapper.serialize(object.data, jgen, true);
        }
        int _tempErrorCode = object.errorCode;
        jgen.writeFieldName("errorCode");
        jgen.writeNumber(_tempErrorCode);
        String _tempErrorMsg = object.errorMsg;
        if (_tempErrorMsg != null) {
            jgen.writeFieldName("errorMsg");
            jgen.writeString(_tempErrorMsg);
        }
        if (writeStartAndEnd) {
            jgen.writeEndObject();
        }
    }
}
