/*
 * Reads and writes RequestManager.Error as JSON with Jackson streaming. parse walks one object and
 * hands each field to parseField, which sets errorCode and errorMsg and ignores other names;
 * serialize writes both back.
 */
package com.norsalix.art.request;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class RequestManager$Error$$JsonObjectMapper extends JsonMapper<RequestManager.Error> {
  @Override
  public RequestManager.Error parse(JsonParser jp) throws IOException {
    RequestManager.Error instance = new RequestManager.Error();
    if (jp.getCurrentToken() == null) {
      jp.nextToken();
    }
    // Anything but an object, such as a JSON null, is skipped and yields null rather than an empty
    // Error.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      parseField(instance, fieldName, jp);
      // skipChildren steps over a nested object or array value of an unknown field, so the next
      // nextToken lands on a field name or on the closing brace.
      jp.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(RequestManager.Error instance, String fieldName, JsonParser jp) throws IOException {
    if ("errorCode".equals(fieldName)) {
      instance.errorCode = jp.getValueAsInt();
    } else if ("errorMsg".equals(fieldName)) {
      instance.errorMsg = jp.getValueAsString(null);
    }
  }

  @Override
  public void serialize(RequestManager.Error object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
        // errorCode is always written, so a default 0 still appears, while errorMsg is left out
        // when null. For example, code 3 with no message gives {"errorCode":3}.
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
