/*
 * Adapts a named constraint-layout Easing curve to the Interpolator interface.
 */
package com.ixvonix.lib;

import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.constraintlayout.core.state.Interpolator;

public final class EasingInterpolator implements Interpolator {
    public final String name;

    public EasingInterpolator(String str) {
        name = str;
    }

    public final float getInterpolation(float v) {
        // Looks the easing up by name on every call and narrows its double result to float.
        return (float) Easing.getInterpolator(name).get((double) v);
    }
}
