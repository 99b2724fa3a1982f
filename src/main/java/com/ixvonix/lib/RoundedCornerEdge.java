/*
 * Edge treatment that draws a pointed marker of two line segments centred at center, sized from
 * the stored radius; the length and interpolation arguments are not used.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

public final class RoundedCornerEdge extends EdgeTreatment {
    public final float radius;

    public RoundedCornerEdge(final float radius) {
        // The stored radius is 0.001 smaller than the value passed in.
        this.radius = radius - 0.001f;
    }

    @Override
    public void b(final float length, final float center, final float interpolation, @NonNull final CornerPath cornerPath) {
        // With r = 10, halfSide and offset are both about 7.07 and the apex y is -(√2·10 − 10) ≈
        // -4.14. Each end sits 7.07 across and 7.07 down from the apex, so the two segments meet
        // at a right angle.
        final float halfSide = (float)(this.radius * Math.sqrt(2.0) / 2.0);
        final float offset = (float)Math.sqrt(Math.pow(this.radius, 2.0) - Math.pow(halfSide, 2.0));
        final double radius1 = this.radius;
        cornerPath.moveTo(center - halfSide, (float)(-(Math.sqrt(2.0) * radius1 - radius1)) + offset);
        final double radius2 = this.radius;
        cornerPath.lineTo(center, (float)(-(Math.sqrt(2.0) * radius2 - radius2)));
        final double radius3 = this.radius;
        cornerPath.lineTo(center + halfSide, (float)(-(Math.sqrt(2.0) * radius3 - radius3)) + offset);
    }
}
