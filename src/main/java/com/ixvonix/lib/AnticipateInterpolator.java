/*
 * Adapts the ConstraintLayout "anticipate" easing curve to the Interpolator interface, and is
 * shared through one INSTANCE.
 */
package com.ixvonix.lib;

import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.constraintlayout.core.state.Interpolator;

public final class AnticipateInterpolator implements Interpolator {

    public static final AnticipateInterpolator INSTANCE = new AnticipateInterpolator();

    @Override
    public final float getInterpolation(float v) {
        // The easing is looked up by name on every call rather than kept in a field.
        return (float) Easing.getInterpolator("anticipate").get(v);
    }
}
