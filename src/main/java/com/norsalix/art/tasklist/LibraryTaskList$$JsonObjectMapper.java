/*
 * Converts LibraryTaskList to and from JSON. Its only key, cate_List, holds an array of task
 * entries, and the LibraryTaskData mapper reads and writes each one. Other keys are read and
 * skipped.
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

public final class LibraryTaskList$$JsonObjectMapper extends JsonMapper<LibraryTaskList> {
  private static final JsonMapper<LibraryTaskData> COM_PIXEL_ART_TASKLIST_LIBRARYTASKDATA__JSONOBJECTMAPPER = LoganSquare.mapperFor(LibraryTaskData.class);

  public LibraryTaskList parse(JsonParser jsonParser) throws IOException {
    LibraryTaskList instance = new LibraryTaskList();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // A non-object input, JSON null included, gives null rather than an empty list holder.
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Steps over the value of any key other than cate_List.
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(LibraryTaskList instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("cate_List".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<LibraryTaskData> collection = new ArrayList<LibraryTaskData>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // An element that is not an object makes the element mapper return null, and that null
          // is still added, so the list can hold null entries.
          collection.add(COM_PIXEL_ART_TASKLIST_LIBRARYTASKDATA__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.setCategories(collection);
      } else {
        // Unlike the channel field of LibraryTaskData, a non-array value here becomes an empty
        // list, not null.
        instance.setCategories(new ArrayList<LibraryTaskData>());
      }
    }
  }

  public void serialize(LibraryTaskList object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<LibraryTaskData> lslocalCategories = object.getCategories();
    // A null category list writes no cate_List key at all.
    if (lslocalCategories != null) {
      Iterator<LibraryTaskData> lslocalCategories_iterator = ParseUtils.startArrayField(jsonGenerator, "cate_List", lslocalCategories);
      while (lslocalCategories_iterator.hasNext()) {
        LibraryTaskData _item = lslocalCategories_iterator.next();
        // Null entries, such as those parse can produce, are skipped on output.
        if (_item != null) {
          COM_PIXEL_ART_TASKLIST_LIBRARYTASKDATA__JSONOBJECTMAPPER.serialize(_item, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
