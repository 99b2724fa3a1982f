// Stand-in for Material's FitModeEvaluator, under the name its renamed RectScaleStrategies implements: how
// a container transform fits its start and end bounds to one another.
package com.ixvonix.lib;

import android.graphics.RectF;

public interface RectStretchStrategy {
    ScaleResult evaluate(float fraction, float fractionStart, float fractionEnd, float startWidth, float startHeight,
            float endWidth, float endHeight);

    /** Whether the start bounds are the larger, and so the ones masked. */
    boolean isStartLarger(ScaleResult result);

    /** Shrinks the larger bounds toward the smaller, by fraction. */
    void shrink(RectF rect, float fraction, ScaleResult result);
}
