/*
 * Converts SaveGameAchievementData to and from JSON with LoganSquare and Jackson's streaming
 * parser. parse walks the top-level object field by field and hands each value to parseField. Only
 * "achievements" is read, and each array element goes to the AchievementInfo mapper. serialize
 * writes the list back under the same name.
 */
package com.norsalix.art.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.norsalix.art.database.entity.AchievementInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SaveGameAchievementData$$JsonObjectMapper extends JsonMapper<SaveGameAchievementData> {
	/**
	 * Element mapper looked up once from LoganSquare and reused for every array element, in both
	 * directions.
	 */
	private static final JsonMapper<AchievementInfo> COM_PIXEL_ART_DATABASE_ENTITY_ACHIEVEMENTINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(AchievementInfo.class);

	@Override
	public SaveGameAchievementData parse(JsonParser jsonParser) throws IOException {
		SaveGameAchievementData instance = new SaveGameAchievementData();
		// A fresh parser has no current token yet, so it is advanced once before the START_OBJECT
		// check.
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// Input that is not an object is skipped as a whole and yields null instead of an empty
		// instance.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			// After parseField, any unread nested object or array for an unknown field is skipped,
			// which keeps the loop aligned on the next field name.
			jsonParser.skipChildren();
		}
		return instance;
	}

	@Override
	public void parseField(SaveGameAchievementData instance, String field, JsonParser jsonParser) throws IOException {
		if ("achievements".equals(field)) {
			// Any non-array value, JSON null included, sets the list to null rather than leaving
			// the default.
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				ArrayList<AchievementInfo> list = new ArrayList<AchievementInfo>();
				// Each element is handed to the element mapper while positioned on its first
				// token. A non-object element comes back as null and is still added.
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					AchievementInfo parsed = COM_PIXEL_ART_DATABASE_ENTITY_ACHIEVEMENTINFO__JSONOBJECTMAPPER.parse(jsonParser);
					list.add(parsed);
				}
				instance.setAchievements(list);
			} else {
				instance.setAchievements(null);
			}
		}
	}

	@Override
	public void serialize(SaveGameAchievementData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		// With writeStartAndEnd false, the caller is writing the enclosing braces and only the
		// field is emitted.
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		List<AchievementInfo> list = object.getAchievements();
		// A null list writes no "achievements" key at all, so parsing that output leaves the field
		// at its default null.
		if (list != null) {
			jsonGenerator.writeFieldName("achievements");
			jsonGenerator.writeStartArray();
			for (AchievementInfo element : list) {
				// Null elements are dropped, so a written array can be shorter than the in-memory
				// list.
				if (element != null) {
					COM_PIXEL_ART_DATABASE_ENTITY_ACHIEVEMENTINFO__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
				}
			}
			jsonGenerator.writeEndArray();
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
