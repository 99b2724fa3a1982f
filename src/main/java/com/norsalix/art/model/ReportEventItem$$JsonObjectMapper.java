/*
 * Reads a JSON object of five integer counters into a ReportEventItem through its setters, and
 * writes them back from its getters in a fixed order: click, finish, share, start, view. parse
 * walks the object key by key and hands each value to parseField, while serialize either wraps the
 * fields in braces or adds them to an object the caller has opened.
 */
package com.norsalix.art.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Maps ReportEventItem to and from JSON. Every counter is always written, 0 included.
 */
public final class ReportEventItem$$JsonObjectMapper extends JsonMapper<ReportEventItem> {

	@Override
	public ReportEventItem parse(JsonParser jsonParser) throws IOException {
		ReportEventItem instance = new ReportEventItem();
		// A fresh parser has no current token yet, so it is advanced once to reach the object.
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// A value that is not an object, such as an array or a string, is skipped whole and gives
		// null instead of an empty item.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			// Steps from the key to its value, so parseField reads the value token.
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			// Consumes any object or array that parseField did not read.
			jsonParser.skipChildren();
		}
		return instance;
	}

	@Override
	public void parseField(ReportEventItem instance, String fieldName, JsonParser jsonParser) throws IOException {
		// An unknown key matches no branch and is left for skipChildren; getValueAsInt gives 0 for
		// a value that is neither a number nor numeric text.
		if ("click".equals(fieldName)) {
			instance.setClick(jsonParser.getValueAsInt());
		} else if ("finish".equals(fieldName)) {
			instance.setFinish(jsonParser.getValueAsInt());
		} else if ("share".equals(fieldName)) {
			instance.setShare(jsonParser.getValueAsInt());
		} else if ("start".equals(fieldName)) {
			instance.setStart(jsonParser.getValueAsInt());
		} else if ("view".equals(fieldName)) {
			instance.setView(jsonParser.getValueAsInt());
		}
	}

	@Override
	public void serialize(ReportEventItem object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		// With writeStartAndEnd false, the fields go into an object the caller opened and will
		// close.
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		jsonGenerator.writeFieldName("click");
		jsonGenerator.writeNumber(object.getClick());
		jsonGenerator.writeFieldName("finish");
		jsonGenerator.writeNumber(object.getFinish());
		jsonGenerator.writeFieldName("share");
		jsonGenerator.writeNumber(object.getShare());
		jsonGenerator.writeFieldName("start");
		jsonGenerator.writeNumber(object.getStart());
		jsonGenerator.writeFieldName("view");
		jsonGenerator.writeNumber(object.getView());
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
