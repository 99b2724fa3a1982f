/*
 * Turns a shape value into ShapeData: the first vertex, plus one cubic segment for each pair of
 * consecutive vertices, plus a closing segment back to the first vertex when c is true. The value
 * may come bare or wrapped in an array, and jsonToPoints scales every point list.
 */
package com.ixvonix.lib;

import android.graphics.PointF;

import com.airbnb.lottie.model.CubicCurveData;
import com.airbnb.lottie.model.content.ShapeData;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.utils.MiscUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Parses points from "v", "i", and "o" and closed from "c". */
public class ShapeDataParser implements ValueParser {
  public static final ShapeDataParser INSTANCE = new ShapeDataParser();
  public static final JsonReader.Options NAMES = JsonReader.Options.of("c", "v", "i", "o");

  @Override
  public Object parse(JsonReader reader, float scale) throws IOException {
    // Sometimes the points data is in a array of len 1.
    // Sometimes it is just an object.
    if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
      reader.beginArray();
    }

    List<PointF> points = null;
    List<PointF> inTangents = null;
    List<PointF> outTangents = null;
    boolean closed = false;
    reader.beginObject();
    while (reader.hasNext()) {
      int nameIndex = reader.selectName(NAMES);
      switch (nameIndex) {
        case 0:
          closed = reader.nextBoolean();
          break;
        case 1:
          points = JsonUtils.jsonToPoints(reader, scale);
          break;
        case 2:
          inTangents = JsonUtils.jsonToPoints(reader, scale);
          break;
        case 3:
          outTangents = JsonUtils.jsonToPoints(reader, scale);
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }
    reader.endObject();

    if (reader.peek() == JsonReader.Token.END_ARRAY) {
      reader.endArray();
    }

    // All three lists are required, while c may be absent and then defaults to open.
    if (points == null || inTangents == null || outTangents == null) {
      throw new IllegalArgumentException("Shape data was missing information.");
    }

    // An empty vertex list yields an open shape at the origin with no curves, even when c is true.
    if (points.isEmpty()) {
      return new ShapeData(new PointF(), false, Collections.<CubicCurveData>emptyList());
    }
    int length = points.size();
    PointF vertex = points.get(0);
    List<CubicCurveData> curves = new ArrayList<>(length);
    // Tangents are relative to their vertex: the segment into vertex i uses vertex i-1 plus its
    // out tangent and vertex i plus its in tangent, so vertex (10,0) with out tangent (5,0) gives
    // (15,0). A tangent list shorter than the vertices throws.
    for (int i = 1; i < length; i++) {
      PointF currentVertex = points.get(i);

      PointF previousVertex = points.get(i - 1);

      PointF cp1 = outTangents.get(i - 1);
      PointF cp2 = inTangents.get(i);

      PointF shapeCp1 = MiscUtils.addPoints(previousVertex, cp1);
      PointF shapeCp2 = MiscUtils.addPoints(currentVertex, cp2);

      curves.add(new CubicCurveData(shapeCp1, shapeCp2, currentVertex));
    }

    // The closing segment uses the last vertex's out tangent and the first vertex's in tangent,
    // and it ends on the first vertex.
    if (closed) {
      PointF currentVertex = points.get(0);

      PointF previousVertex = points.get(length - 1);

      PointF cp1 = outTangents.get(length - 1);
      PointF cp2 = inTangents.get(0);

      PointF shapeCp1 = MiscUtils.addPoints(previousVertex, cp1);
      PointF shapeCp2 = MiscUtils.addPoints(currentVertex, cp2);

      curves.add(new CubicCurveData(shapeCp1, shapeCp2, currentVertex));
    }
    return new ShapeData(vertex, closed, curves);
  }
}
