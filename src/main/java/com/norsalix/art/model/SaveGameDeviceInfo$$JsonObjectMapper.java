/*
 * Maps SaveGameDeviceInfo to and from JSON with LoganSquare, under the keys "instance_id" and
 * "timestamp". parse walks the top-level object and sends each field to parseField. Fields left
 * out keep the no-argument constructor's defaults.
 */
package com.norsalix.art.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class SaveGameDeviceInfo$$JsonObjectMapper extends JsonMapper<SaveGameDeviceInfo> {
	@Override
	public SaveGameDeviceInfo parse(JsonParser jsonParser) throws IOException {
		SaveGameDeviceInfo instance = new SaveGameDeviceInfo();
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			// A non-object value is skipped and null is returned.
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
	public void parseField(SaveGameDeviceInfo instance, String field, JsonParser jsonParser) throws IOException {
		if ("instance_id".equals(field)) {
			// Passing null as the default makes a JSON null or a non-string value store null as
			// the id.
			instance.setInstanceId(jsonParser.getValueAsString(null));
		} else if ("timestamp".equals(field)) {
			// An explicit JSON null becomes a null Long. Any other value goes through
			// getValueAsLong, so numeric strings are converted.
			instance.setTimestamp(jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null);
		}
	}

	@Override
	public void serialize(SaveGameDeviceInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// Null fields are left out entirely rather than written as JSON null.
		if (object.getInstanceId() != null) {
			String instanceId = object.getInstanceId();
			jsonGenerator.writeFieldName("instance_id");
			jsonGenerator.writeString(instanceId);
		}
		if (object.getTimestamp() != null) {
			long longValue = object.getTimestamp();
			jsonGenerator.writeFieldName("timestamp");
			jsonGenerator.writeNumber(longValue);
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
