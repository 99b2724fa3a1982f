// Stand-in for the loading indicator base of AVLoadingIndicatorView (not served), under the name its
// renamed indicators extend: an animation drawn over a target view.
package com.ixvonix.lib;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

public abstract class AnimatedIndicatorBase {
    /** The view the indicator is drawn on and animates. */
    public View target;

    /** Creates and starts the indicator's animators. */
    public abstract List<Animator> createAnimators();

    public void draw(Canvas canvas, Paint paint) {
        drawDots(canvas, paint);
    }

    public void drawDots(Canvas canvas, Paint paint) {
    }

    public View getTarget() {
        return target;
    }

    public int getWidth() {
        return target == null ? 0 : target.getWidth();
    }

    public int getHeight() {
        return target == null ? 0 : target.getHeight();
    }

    /** Asks the target view to draw again; may be called from any thread. */
    public void postInvalidate() {
        if (target != null) {
            target.postInvalidate();
        }
    }
}
