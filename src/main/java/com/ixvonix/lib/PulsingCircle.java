/*
 * Draws a circle that grows from nothing to full size while fading from opaque to clear, repeating
 * each second. Two looping linear animators write the scale and alpha fields and call
 * postInvalidate; draw reads both fields.
 */
package com.ixvonix.lib;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 2个数字在变化，一个是透明度，一个是放大倍数
 * <p>
 */
public class PulsingCircle extends AnimatedIndicatorBase {

    public float scale = 1;

    public int alpha = 0xFF;

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();
        // Scale runs from 0 to 1 over 1000 ms and then restarts, so at 500 ms it is 0.5 and the
        // circle is drawn at half size.
        ValueAnimator scaleAnim = ValueAnimator.ofFloat(0, 1);
        scaleAnim.setInterpolator(new LinearInterpolator());
        scaleAnim.setDuration(1000);
        scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        scaleAnim.start();

        // Alpha falls from 255 to 0 on the same timing, so at 500 ms the int evaluator gives 127
        // and the half-size circle is about half transparent.
        ValueAnimator alphaAnim = ValueAnimator.ofInt(0xFF, 0x00);
        alphaAnim.setInterpolator(new LinearInterpolator());
        alphaAnim.setDuration(1000);
        alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                alpha = (int) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        alphaAnim.start();

        animators.add(scaleAnim);
        animators.add(alphaAnim);

        return animators;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setAlpha(alpha);
        // Scaling about the view centre keeps the circle centred while it grows; the radius is
        // half the width minus 4, so a view 100 wide gives 46 before scaling.
        canvas.scale(scale, scale, getWidth() / 2, getHeight() / 2);
        paint.setAlpha(alpha);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - 4, paint);
    }
}
