// Stand-in for Material's EdgeTreatment, under the name its renamed RoundedCornerEdge extends: draws one
// edge of a shape, straight unless a subclass shapes it.
package com.ixvonix.lib;

public abstract class EdgeTreatment {
    /**
     * Draws an edge of the given length along the x axis; center is where its middle lies and
     * interpolation how far the treatment is applied (0 to 1).
     */
    public void b(float length, float center, float interpolation, CornerPath cornerPath) {
        cornerPath.lineTo(length, 0f);
    }
}
