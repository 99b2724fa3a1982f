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
 * Maps Module to and from JSON. "module_type" is moduleType and "module_image" is moduleImage.
 */
public final class Module$$JsonObjectMapper extends JsonMapper<Module> {
	private static final JsonMapper<PaintingTaskBrief> PAINTINGTASKBRIEF_MAPPER = LoganSquare.mapperFor(PaintingTaskBrief.class);

	@Override
	public Module parse(JsonParser jsonParser) throws IOException {
		Module instance = new Module();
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
	public void parseField(Module instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("id".equals(fieldName)) {
			String value = jsonParser.getValueAsString(null);
			instance.setId(value == null ? "" : value);
		} else if ("items".equals(fieldName)) {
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
			instance.setItems(list);
		} else if ("module_image".equals(fieldName)) {
			String value = jsonParser.getValueAsString(null);
			instance.setModuleImage(value == null ? "" : value);
		} else if ("module_type".equals(fieldName)) {
			instance.setModuleType(jsonParser.getValueAsInt());
		} else if ("title".equals(fieldName)) {
			String value = jsonParser.getValueAsString(null);
			instance.setTitle(value == null ? "" : value);
		}
	}

	@Override
	public void serialize(Module object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// A null string leaves the key out.
		if (object.getId() != null) {
			jsonGenerator.writeFieldName("id");
			jsonGenerator.writeString(object.getId());
		}
		if (object.getItems() != null) {
			jsonGenerator.writeFieldName("items");
			jsonGenerator.writeStartArray();
			for (PaintingTaskBrief element : object.getItems()) {
				if (element != null) {
					PAINTINGTASKBRIEF_MAPPER.serialize(element, jsonGenerator, true);
				}
			}
			jsonGenerator.writeEndArray();
		}
		// A null string leaves the key out.
		if (object.getModuleImage() != null) {
			jsonGenerator.writeFieldName("module_image");
			jsonGenerator.writeString(object.getModuleImage());
		}
		jsonGenerator.writeFieldName("module_type");
		jsonGenerator.writeNumber(object.getModuleType());
		// A null string leaves the key out.
		if (object.getTitle() != null) {
			jsonGenerator.writeFieldName("title");
			jsonGenerator.writeString(object.getTitle());
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
