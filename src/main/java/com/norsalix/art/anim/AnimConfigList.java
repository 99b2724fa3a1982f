/*
 * Holds the top-level description of an animation: a version, a width and height, and the ordered
 * list of layer configs, with equals, hashCode and toString based on all four values. The defaults
 * are version 1, a size of 2048 by 2048 and an empty layer list, and they stay in place when the
 * JSON omits those keys.
 */
package com.norsalix.art.anim;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.ixvonix.lib.EmptyList;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.ParseUtils;

import java.util.List;

@JsonObject
public final class AnimConfigList {
    @JsonField(name = "version")
    public int version = 1;
    @JsonField(name = "width")
    public int width = 2048;
    @JsonField(name = "height")
    public int height = 2048;
    @JsonField(name = "layers")
    public List<AnimConfig> layers = EmptyList.INSTANCE;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AnimConfigList)) {
            return false;
        }
        AnimConfigList animConfigList = (AnimConfigList) obj;
        if (version != animConfigList.version) {
            return false;
        }
        if (width != animConfigList.width) {
            return false;
        }
        if (height != animConfigList.height) {
            return false;
        }
        return Intrinsics.areEqual(layers, animConfigList.layers);
    }

    @Override
    public int hashCode() {
        // For the defaults with null layers: 1*31 = 31, (31+2048)*31 = 64449, (64449+2048)*31 =
        // 2061407, plus 0 for layers gives 2061407.
        return (layers == null ? 0 : layers.hashCode()) + ((((version * 31) + width) * 31) + height) * 31;
    }

    @Override
    public String toString() {
        return ParseUtils.appendAndBuild(ParseUtils.newStringBuilder("AnimConfigList(version=")
                .append(version).append(", width=").append(width)
                .append(", height=").append(height).append(", layers="), layers, ')');
    }
}
