/*
 * Describes one animation layer: an index, an optional name and path string, and a list of section
 * integers, with equals, hashCode and toString based on all four values. Until parsing sets them,
 * the fields hold an index of -1, null strings and the shared empty list. The JSON annotations
 * give each field the one-letter key the mapper uses.
 */
package com.norsalix.art.anim;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.ixvonix.lib.EmptyList;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.ParseUtils;

import java.util.List;

@JsonObject
public final class AnimConfig {
    @JsonField(name = "i")
    public int index = -1;
    @JsonField(name = "r")
    public String pathInfo = null;
    @JsonField(name = "n")
    public String name = null;
    @JsonField(name = "s")
    public List<Integer> section = EmptyList.INSTANCE;

    @Override
    public String toString() {
        StringBuilder builder = ParseUtils.newStringBuilder("AnimConfig(index=");
        builder.append(index);
        builder.append(", section=");
        builder.append(section);
        builder.append(", pathInfo=");
        builder.append((Object) pathInfo);
        builder.append(", name=");
        builder.append((Object) name);
        builder.append(')');
        return builder.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AnimConfig)) {
            return false;
        }
        AnimConfig animConfig = (AnimConfig) obj;
        if (index != animConfig.index) {
            return false;
        }
        // Sections are compared as whole lists, so both element order and null entries count
        // toward equality.
        if (!Intrinsics.areEqual(section, animConfig.section)) {
            return false;
        }
        if (!Intrinsics.areEqual(pathInfo, animConfig.pathInfo)) {
            return false;
        }
        return Intrinsics.areEqual(name, animConfig.name);
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order as equals with factor 31; for index 2 and null
        // section, path and name: 2*31 = 62, (0+62)*31 = 1922, (1922+0)*31 = 59582, plus 0 for the
        // name gives 59582.
        int indexHash = index * 31;
        int sectionHash = ((section == null ? 0 : section.hashCode()) + indexHash) * 31;
        String path = pathInfo;
        int nameHash = 0;
        int pathHash = (sectionHash + (path == null ? 0 : path.hashCode())) * 31;
        String currentName = name;
        if (currentName != null) {
            nameHash = currentName.hashCode();
        }
        return pathHash + nameHash;
    }
}
