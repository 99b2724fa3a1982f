// Stand-in for Material's ShapePath, under the name its renamed edge and corner pieces draw on: the
// outline of one edge or corner, in its own coordinates.
package com.ixvonix.lib;

import android.graphics.Path;

public class CornerPath {
    public final Path path = new Path();

    public void moveTo(float x, float y) {
        path.moveTo(x, y);
    }

    public void lineTo(float x, float y) {
        path.lineTo(x, y);
    }
}
