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
 * Maps ModuleContentItems to and from JSON under the key "items".
 */
public final class ModuleContentItems$$JsonObjectMapper extends JsonMapper<ModuleContentItems> {
	private static final JsonMapper<PaintingTaskBrief> PAINTINGTASKBRIEF_MAPPER = LoganSquare.mapperFor(PaintingTaskBrief.class);

	@Override
	public ModuleContentItems parse(JsonParser jsonParser) throws IOException {
		ModuleContentItems instance = new ModuleContentItems();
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
	public void parseField(ModuleContentItems instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("items".equals(fieldName)) {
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
		}
	}

	@Override
	public void serialize(ModuleContentItems object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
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
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
