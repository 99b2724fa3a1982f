package com.norsalix.art.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps EventReport to and from JSON. "package_name" is packageName; "events" is an object
 * from task id to its ReportEventItem.
 */
public final class EventReport$$JsonObjectMapper extends JsonMapper<EventReport> {
	private static final JsonMapper<ReportEventItem> REPORTEVENTITEM_MAPPER = LoganSquare.mapperFor(ReportEventItem.class);

	@Override
	public EventReport parse(JsonParser jsonParser) throws IOException {
		EventReport instance = new EventReport();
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
	public void parseField(EventReport instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("channel".equals(fieldName)) {
			instance.setChannel(jsonParser.getValueAsString(null));
		} else if ("country".equals(fieldName)) {
			instance.setCountry(jsonParser.getValueAsString(null));
		} else if ("events".equals(fieldName)) {
			// An object maps its keys to parsed values; any other value gives an empty map.
			Map<String, ReportEventItem> map = new LinkedHashMap<>();
			if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
				while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
					String key = jsonParser.getCurrentName();
					jsonParser.nextToken();
					ReportEventItem element = REPORTEVENTITEM_MAPPER.parse(jsonParser);
					if (element != null) {
						map.put(key, element);
					}
				}
			}
			instance.setEvents(map);
		} else if ("package_name".equals(fieldName)) {
			instance.setPackageName(jsonParser.getValueAsString(null));
		} else if ("uid".equals(fieldName)) {
			instance.setUid(jsonParser.getValueAsString(null));
		} else if ("version".equals(fieldName)) {
			instance.setVersion(jsonParser.getValueAsInt());
		}
	}

	@Override
	public void serialize(EventReport object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// A null string leaves the key out.
		if (object.getChannel() != null) {
			jsonGenerator.writeFieldName("channel");
			jsonGenerator.writeString(object.getChannel());
		}
		// A null string leaves the key out.
		if (object.getCountry() != null) {
			jsonGenerator.writeFieldName("country");
			jsonGenerator.writeString(object.getCountry());
		}
		if (object.getEvents() != null) {
			jsonGenerator.writeFieldName("events");
			jsonGenerator.writeStartObject();
			for (Map.Entry<String, ReportEventItem> entry : object.getEvents().entrySet()) {
				if (entry.getValue() != null) {
					jsonGenerator.writeFieldName(entry.getKey());
					REPORTEVENTITEM_MAPPER.serialize(entry.getValue(), jsonGenerator, true);
				}
			}
			jsonGenerator.writeEndObject();
		}
		// A null string leaves the key out.
		if (object.getPackageName() != null) {
			jsonGenerator.writeFieldName("package_name");
			jsonGenerator.writeString(object.getPackageName());
		}
		// A null string leaves the key out.
		if (object.getUid() != null) {
			jsonGenerator.writeFieldName("uid");
			jsonGenerator.writeString(object.getUid());
		}
		jsonGenerator.writeFieldName("version");
		jsonGenerator.writeNumber(object.getVersion());
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
