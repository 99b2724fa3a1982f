/*
 * Maps SaveGameDiamondData to and from JSON under "diamond_count", "offset" and "type". All three
 * fields are primitives, so serialize always writes every key.
 */
package com.norsalix.art.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class SaveGameDiamondData$$JsonObjectMapper extends JsonMapper<SaveGameDiamondData> {
	@Override
	public SaveGameDiamondData parse(JsonParser jsonParser) throws IOException {
		// Keys missing from the input keep the constructor defaults: count 10, type 1, offset 0.
		SaveGameDiamondData instance = new SaveGameDiamondData();
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			jsonParser.skipChildren();
		}
		return instance;
	}

	@Override
	public void parseField(SaveGameDiamondData instance, String field, JsonParser jsonParser) throws IOException {
		if ("diamond_count".equals(field)) {
			// getValueAsInt and getValueAsLong return 0 for null or non-numeric values instead of
			// throwing.
			instance.setDiamondCount(jsonParser.getValueAsInt());
		} else if ("offset".equals(field)) {
			instance.setOffset(jsonParser.getValueAsLong());
		} else if ("type".equals(field)) {
			instance.setType(jsonParser.getValueAsLong());
		}
	}

	@Override
	public void serialize(SaveGameDiamondData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		int diamondCount = object.getDiamondCount();
		jsonGenerator.writeFieldName("diamond_count");
		jsonGenerator.writeNumber(diamondCount);
		long offset = object.getOffset();
		jsonGenerator.writeFieldName("offset");
		jsonGenerator.writeNumber(offset);
		long type = object.getType();
		jsonGenerator.writeFieldName("type");
		jsonGenerator.writeNumber(type);
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
