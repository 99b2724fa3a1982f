package com.norsalix.art.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps SearchResult to and from JSON. "search_list" is searchList and "rec_list" is recList.
 */
public final class SearchResult$$JsonObjectMapper extends JsonMapper<SearchResult> {
	private static final JsonMapper<PaintingTaskBrief> PAINTINGTASKBRIEF_MAPPER = LoganSquare.mapperFor(PaintingTaskBrief.class);

	@Override
	public SearchResult parse(JsonParser jsonParser) throws IOException {
		SearchResult instance = new SearchResult();
		// A fresh parser has no current token yet, so it is advanced once to reach the object.
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// Any value that is not an object is skipped whole and yields null.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			// Consumes any object or array that parseField did not read.
			jsonParser.skipChildren();
		}
		return instance;
	}

	@Override
	public void parseField(SearchResult instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("keywords".equals(fieldName)) {
			instance.setKeywords(jsonParser.getValueAsString(null));
		} else if ("rec_list".equals(fieldName)) {
			// A value other than an array, such as null, gives an empty list.
			List<PaintingTaskBrief> list = new ArrayList<>();
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					PaintingTaskBrief element = PAINTINGTASKBRIEF_MAPPER.parse(jsonParser);
					// Null elements are dropped.
					if (element != null) {
						list.add(element);
					}
				}
			}
			instance.setRecList(list);
		} else if ("search_list".equals(fieldName)) {
			// A value other than an array, such as null, gives an empty list.
			List<PaintingTaskBrief> list = new ArrayList<>();
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					PaintingTaskBrief element = PAINTINGTASKBRIEF_MAPPER.parse(jsonParser);
					// Null elements are dropped.
					if (element != null) {
						list.add(element);
					}
				}
			}
			instance.setSearchList(list);
		}
	}

	@Override
	public void serialize(SearchResult object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// A null string leaves the key out.
		if (object.getKeywords() != null) {
			jsonGenerator.writeFieldName("keywords");
			jsonGenerator.writeString(object.getKeywords());
		}
		if (object.getRecList() != null) {
			jsonGenerator.writeFieldName("rec_list");
			jsonGenerator.writeStartArray();
			for (PaintingTaskBrief element : object.getRecList()) {
				if (element != null) {
					PAINTINGTASKBRIEF_MAPPER.serialize(element, jsonGenerator, true);
				}
			}
			jsonGenerator.writeEndArray();
		}
		if (object.getSearchList() != null) {
			jsonGenerator.writeFieldName("search_list");
			jsonGenerator.writeStartArray();
			for (PaintingTaskBrief element : object.getSearchList()) {
				if (element != null) {
					PAINTINGTASKBRIEF_MAPPER.serialize(element, jsonGenerator, true);
				}
			}
			jsonGenerator.writeEndArray();
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
