/*
 * Maps animation progress through the constraint-layout easing curve named "accelerate", exposed
 * as one shared stateless instance.
 */
package com.ixvonix.lib;

import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.constraintlayout.core.state.Interpolator;

public final class AccelerateInterpolator2 implements Interpolator {
    public static final AccelerateInterpolator2 INSTANCE = new AccelerateInterpolator2();

    @Override
    public final float getInterpolation(float f) {
        // The easing is looked up by name on every call, and its double result is narrowed to
        // float.
        return (float) Easing.getInterpolator("accelerate").get(f);
    }
}
