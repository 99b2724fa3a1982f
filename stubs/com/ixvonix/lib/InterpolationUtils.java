// Stand-in for Material's transition lerp (package-private in the served Material), under the name its
// renamed RectScaleStrategies calls.
package com.ixvonix.lib;

public final class InterpolationUtils {
    private InterpolationUtils() {
    }

    /**
     * The value between startValue and endValue at fraction, where the change runs from startFraction
     * to endFraction: startValue before it, endValue after it unless allowOvershoot.
     */
    public static float lerp(float startValue, float endValue, float startFraction, float endFraction, float fraction,
            boolean allowOvershoot) {
        if (!allowOvershoot && (fraction < 0f || fraction > 1f)) {
            return fraction < 0f ? startValue : endValue;
        }
        if (fraction < startFraction) {
            return startValue;
        }
        if (fraction > endFraction) {
            return endValue;
        }
        float progress = (fraction - startFraction) / (endFraction - startFraction);
        return startValue + progress * (endValue - startValue);
    }
}
