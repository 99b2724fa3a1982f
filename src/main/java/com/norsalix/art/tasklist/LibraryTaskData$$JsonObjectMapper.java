/*
 * Converts LibraryTaskData to and from JSON with a streaming Jackson parser and generator, as
 * LoganSquare drives it. parse walks the fields of one object and hands each value to parseField,
 * which fills the matching setter, and nested name objects go through the registered Name mapper.
 * serialize writes the same keys back and leaves out any null field.
 */
package com.norsalix.art.tasklist;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.ixvonix.lib.ParseUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LibraryTaskData$$JsonObjectMapper extends JsonMapper<LibraryTaskData> {
  /**
   * Looked up once from LoganSquare and reused for every name field read or written.
   */
  private static final JsonMapper<Name> COM_PIXEL_ART_TASKLIST_NAME__JSONOBJECTMAPPER = LoganSquare.mapperFor(Name.class);

  public LibraryTaskData parse(JsonParser jsonParser) throws IOException {
    LibraryTaskData instance = new LibraryTaskData();
    // On a fresh parser no token has been read yet, so the first one is pulled before checking for
    // an object start.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // Anything other than an object, such as a JSON null or an array, is skipped whole and
      // yields null instead of an empty instance.
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // After parseField the parser sits on the value, so skipping children here steps over any
      // object or array under an unrecognised key and the loop resumes at the next field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(LibraryTaskData instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("achievement".equals(fieldName)) {
      instance.setAchievement(jsonParser.getValueAsString(null));
    } else if ("channel".equals(fieldName)) {
      // A channel value that is not an array, including JSON null, sets the list to null rather
      // than to an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> collection = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
        	collection.add(jsonParser.getValueAsString(null));
        }
        instance.setChannelList(collection);
      } else {
        instance.setChannelList(null);
      }
    } else if ("id".equals(fieldName)) {
      instance.setId(jsonParser.getValueAsString(null));
    } else if ("imgPreview".equals(fieldName)) {
      instance.setImgPreview(jsonParser.getValueAsString(null));
    } else if ("name".equals(fieldName)) {
      instance.setName(COM_PIXEL_ART_TASKLIST_NAME__JSONOBJECTMAPPER.parse(jsonParser));
    }
  }

  public void serialize(LibraryTaskData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getAchievement() != null) {
      String ach_field_name = object.getAchievement();
      jsonGenerator.writeFieldName("achievement");
      jsonGenerator.writeString(ach_field_name);
    }
    List<String> lslocalChannelList = object.getChannelList();
    if (lslocalChannelList != null) {
      Iterator<String> lslocalChannel = ParseUtils.startArrayField(jsonGenerator, "channel", lslocalChannelList);
      while (lslocalChannel.hasNext()) {
        String _item = lslocalChannel.next();
        // Null entries are dropped, so a list that holds nulls comes back shorter when the output
        // is parsed again.
        if (_item != null) {
          jsonGenerator.writeString(_item);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.getId() != null) {
      String id_field_name = object.getId();
      jsonGenerator.writeFieldName("id");
      jsonGenerator.writeString(id_field_name);
    }
    if (object.getImgPreview() != null) {
      String imgPreview_field_name = object.getImgPreview();
      jsonGenerator.writeFieldName("imgPreview");
      jsonGenerator.writeString(imgPreview_field_name);
    }
    if (object.getName() != null) {
      jsonGenerator.writeFieldName("name");
      COM_PIXEL_ART_TASKLIST_NAME__JSONOBJECTMAPPER.serialize(object.getName(), jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
