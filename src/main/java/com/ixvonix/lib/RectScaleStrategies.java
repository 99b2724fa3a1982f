/*
 * Holds two RectStretchStrategy objects that scale a start size and an end size to one shared
 * dimension and then trim a rectangle by what remains. evaluate interpolates the shared dimension,
 * isStartLarger compares the other dimension, and shrink insets the rectangle by that gap times a
 * fraction.
 */
package com.ixvonix.lib;

import android.graphics.RectF;

public class RectScaleStrategies {
    // Matches the widths and trims the bottom edge by the height difference.
    public static final RectStretchStrategy horizontalStrategy = new RectStretchStrategy() {
        @Override
        public boolean isStartLarger(ScaleResult result) {
            return result.startHeight > result.endHeight;
        }

        @Override
        public void shrink(RectF rect, float fraction, ScaleResult result) {
            float abs = Math.abs(result.endHeight - result.startHeight);
            // With scaled heights 75 and 112.5 the gap is 37.5, so a fraction of 0.5 raises the
            // bottom edge by 18.75.
            rect.bottom -= abs * fraction;
        }

        @Override
        public ScaleResult evaluate(float fraction, float fractionStart, float fractionEnd, float startWidth, float startHeight, float endWidth, float endHeight) {
            // Example: start 100x50 and end 200x150, with the interpolated width at 150, gives
            // startScale 1.5 and endScale 0.75. The scaled heights are then 75 and 112.5.
            float width = InterpolationUtils.lerp(startWidth, endWidth, fractionStart, fractionEnd, fraction, true);
            float startScale = width / startWidth;
            float endScale = width / endWidth;
            return new ScaleResult(startScale, endScale, width, startHeight * startScale, width, endHeight * endScale);
        }
    };
    // Matches the heights and trims both side edges by half the width difference.
    public static final RectStretchStrategy verticalStrategy = new RectStretchStrategy() {
        @Override
        public boolean isStartLarger(ScaleResult result) {
            return result.startWidth > result.endWidth;
        }

        @Override
        public void shrink(RectF rect, float fraction, ScaleResult result) {
            float abs = Math.abs(result.endWidth - result.startWidth);
            float left = rect.left;
            // Half the gap comes off each side so the rectangle stays centred; a width gap of 40
            // at fraction 1 moves left in by 20 and right in by 20.
            float inset = abs / 2.0F * fraction;
            rect.left = left + inset;
            rect.right -= inset;
        }

        @Override
        public ScaleResult evaluate(float fraction, float fractionStart, float fractionEnd, float startWidth, float startHeight, float endWidth, float endHeight) {
            // The heights become equal here, and each side's width scales by its own ratio,
            // mirroring the horizontal case.
            float height = InterpolationUtils.lerp(startHeight, endHeight, fractionStart, fractionEnd, fraction, true);
            float startScale = height / startHeight;
            float endScale = height / endHeight;
            return new ScaleResult(startScale, endScale, startWidth * startScale, height, endWidth * endScale, height);
        }
    };
}
