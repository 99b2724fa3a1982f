/*
 * Draws three dots in a horizontal row that pulse in size while the whole view spins.
 * createAnimators starts two endless one-second animators. The scale animator writes dotScale and
 * requests a redraw on each frame, and drawDots reads that value to size every dot.
 */
package com.ixvonix.lib;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class PulseDotsIndicator extends AnimatedIndicatorBase {
    public float dotScale = 0.5f;

    @Override
    public List<Animator> createAnimators() {
        ArrayList<Animator> animators = new ArrayList<>();
        // The scale goes 0.5, then 1, then back to 0.5 each second. postInvalidate may be called
        // from any thread, so each update schedules a redraw with the new dotScale.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.5f, 1f, 0.5f);
        scaleAnimator.setDuration(1000);
        scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dotScale = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        // The animators are started here as well as returned in the list.
        scaleAnimator.start();

        // Rotates the target view from 0 to 360 degrees each second, so the row turns once per
        // pulse.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(getTarget(), "rotation", 0f, 180f, 360f);
        rotationAnimator.setDuration(1000);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.start();

        animators.add(scaleAnimator);
        animators.add(rotationAnimator);
        return animators;
    }

    @Override
    public void drawDots(Canvas canvas, Paint paint) {
        // getWidth and getHeight return ints, so each division truncates before widening to float.
        // A width of 105 gives radius 10 and centre 52. The three dots sit at centerX minus 3r,
        // centerX and centerX plus 3r, so a width of 100 places them at 20, 50 and 80.
        final float dotRadius = getWidth() / 10;
        final float centerX = getWidth() / 2;
        final float centerY = getHeight() / 2;
        final float padding = dotRadius * 2;
        canvas.save();
        canvas.translate(centerX - padding - dotRadius, centerY);
        // The scale is applied after the translate, so each dot shrinks around its own centre.
        // save and restore stop the transforms from building up from one dot to the next.
        canvas.scale(dotScale, dotScale);
        canvas.drawCircle(0, 0, dotRadius, paint);
        canvas.restore();

        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.scale(dotScale, dotScale);
        canvas.drawCircle(0, 0, dotRadius, paint);
        canvas.restore();

        canvas.save();
        canvas.translate(centerX + padding + dotRadius, centerY);
        canvas.scale(dotScale, dotScale);
        canvas.drawCircle(0, 0, dotRadius, paint);
        canvas.restore();
    }
}
