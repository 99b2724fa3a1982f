/*
 * Holds one numbered region of a picture as an even-odd Path, together with a group id and a
 * LabelPos, and answers hit and overlap queries against it. Companion.parseSection builds a
 * Section from a JSON object with "id", "path" and an optional "label_pos". addPoints can instead
 * rebuild the outline from a polygon. The path's bounds are computed once and kept in regionRectF,
 * and each region query builds an android.graphics.Region from the path clipped to those bounds.
 */
package com.norsalix.art.model;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;

import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.PrefsExtensions;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class Section {

    private static final String KEY_ID = "id";
    private static final String KEY_PATH = "path";
    private static final String KEY_LABEL_POS = "label_pos";
    public static final Companion Companion = new Companion(null);
    private final int id;
    /**
     * This Path object is final and owned here: setPath copies into it and getPath hands out
     * copies, so outside code never holds this instance.
     */
    private final Path path = new Path();
    private String groupId = "";
    /**
     * Default until label_pos is parsed, and it stays (0, 0, 0) when the key is absent.
     */
    private LabelPos labelPos = new LabelPos(0, 0, 0);
    /**
     * Null until getRegionRect first runs.
     */
    private RectF regionRectF;

    public static final class Companion {

        private Companion() {
        }

        public final Section parseSection(JSONObject sectionObj, int groupIndex) throws JSONException {
            Intrinsics.e(sectionObj, "sectionObj");
            int id = sectionObj.getInt(KEY_ID);
            Section section = new Section(id);
            // The group index is stored as its decimal string, so group 3 gives groupId "3".
            section.setGroupId(String.valueOf(groupIndex));
            String pathInfo = sectionObj.getString(KEY_PATH);
            Intrinsics.d(pathInfo, "pathInfo");
            Path _path = PrefsExtensions.W0(pathInfo);
            section.setPath(_path);
            if (sectionObj.has(KEY_LABEL_POS)) {
                String labelPosInfo = sectionObj.getString(KEY_LABEL_POS);
                Intrinsics.d(labelPosInfo, "sectionObj.getString(KEY_LABEL_POS)");
                Intrinsics.e(labelPosInfo, "labelPosInfo");
                LabelPos newLabelPos;
                // An empty string maps to (0, 0, 0) before any splitting.
                if (TextUtils.isEmpty(labelPosInfo)) {
                    newLabelPos = new LabelPos(0, 0, 0);
                } else {
                    // space separated values, each falls back to 0 when not a number
                    List parts = kotlin.text.StringsKt.split(labelPosInfo, new String[]{" "}, false, 0);
                    // Fewer than three tokens gives (0, 0, 0), so "12 40" yields no position at
                    // all rather than a partial one. A fourth or later token is ignored.
                    if (parts.size() < 3) {
                        newLabelPos = new LabelPos(0, 0, 0);
                    } else {
                        // Splitting on a single space keeps empty tokens. For example, "12  40 8"
                        // with a double space gives the parts "12", "", "40", "8", and so x 12, y
                        // 0 and size 40.
                        int x = 0;
                        try {
                            x = Integer.parseInt((String) parts.get(0));
                        } catch (NumberFormatException e) {
                        }
                        int y = 0;
                        try {
                            y = Integer.parseInt((String) parts.get(1));
                        } catch (NumberFormatException e) {
                        }
                        int size = 0;
                        try {
                            size = Integer.parseInt((String) parts.get(2));
                        } catch (NumberFormatException e) {
                        }
                        newLabelPos = new LabelPos(x, y, size);
                    }
                }
                section.labelPos = newLabelPos;
            }
            return section;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public Section(int id) {
        this.id = id;
    }

    // Companion.parseSection for Kotlin callers, which see Section.Companion as the nested class.
    public static Section parseSection(JSONObject sectionObj, int groupIndex) throws JSONException {
        return Companion.parseSection(sectionObj, groupIndex);
    }

    private final Region getSectionRegion() {
        Region region = new Region();
        // The clip region uses the cached bounds cut to ints, so a bound of 10.7 becomes 10. A new
        // Region is built on every call.
        RectF rectF = getRegionRect();
        region.setPath(this.path,
                new Region((int) rectF.left,
                        (int) rectF.top,
                        (int) rectF.right,
                        (int) rectF.bottom));
        return region;
    }

    private final void setPath(Path newPath) {
        this.path.reset();
        this.path.addPath(newPath);
        // Even-odd filling turns an inner subpath into a hole, so a ring-shaped section does not
        // count its centre.
        this.path.setFillType(Path.FillType.EVEN_ODD);
    }

    public final void addPoints(List<? extends Point> points) {
        Intrinsics.e(points, "points");
        // An empty list leaves the current path as it is. Otherwise the old outline is discarded,
        // the first point starts the new one, each later point adds a line, and close joins the
        // last point back to the first.
        if (!points.isEmpty()) {
            this.path.reset();
            for (Point point : points) {
                if (this.path.isEmpty()) {
                    this.path.moveTo(point.x, point.y);
                } else {
                    this.path.lineTo(point.x, point.y);
                }
            }
            this.path.close();
        }
    }

    public final String getGroupId() {
        return this.groupId;
    }

    public final int getId() {
        return this.id;
    }

    public final Region getIntersection(Region targetRegion) {
        Intrinsics.e(targetRegion, "targetRegion");
        Region region = new Region();
        // The result is a new Region, and it is empty when the two do not overlap.
        region.op(getSectionRegion(), targetRegion, Region.Op.INTERSECT);
        return region;
    }

    public final LabelPos getLabelPos() {
        return this.labelPos;
    }

    public final Path getPath() {
        return new Path(this.path);
    }

    public final RectF getRegionRect() {
        // The bounds come from the path with exact set to true on the first call and are reused
        // after that. The returned copy keeps callers from changing the cached rectangle.
        if (this.regionRectF == null) {
            this.regionRectF = new RectF();
            Path pathVar = this.path;
            RectF rectF = this.regionRectF;
            Intrinsics.c(rectF);
            pathVar.computeBounds(rectF, true);
        }
        return new RectF(this.regionRectF);
    }

    public final boolean isInRegion(Point point) {
        Intrinsics.e(point, "point");
        return isInRegion(point.x, point.y);
    }

    public final boolean isIntersect(Path targetPath) {
        Intrinsics.e(targetPath, "targetPath");
        // Path.op writes its result into the path it is called on, so it runs on a copy and
        // this.path keeps its outline. The boolean returned is Path.op's own.
        Path currentSection = new Path(this.path);
        return currentSection.op(targetPath, Path.Op.INTERSECT);
    }

    public final void setGroupId(String str) {
        Intrinsics.e(str, "<set-?>");
        this.groupId = str;
    }

    public final boolean isInRegion(int x, int y) {
        // The clipped region is built afresh on each hit test.
        return getSectionRegion().contains(x, y);
    }
}
