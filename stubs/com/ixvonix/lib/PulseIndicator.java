// Stand-in for AVLoadingIndicatorView's five-dot pulse indicator (not served), under the name its renamed
// LoadingDotsAnimator extends: five dots in a row, each drawn at its own scale.
package com.ixvonix.lib;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class PulseIndicator extends AnimatedIndicatorBase {
    public final float[] scaleFloats = {1f, 1f, 1f, 1f, 1f};

    public void redraw() {
        postInvalidate();
    }

    @Override
    public void drawDots(Canvas canvas, Paint paint) {
        float step = getWidth() / 5f;
        float radius = step / 2f * 0.8f;
        for (int i = 0; i < scaleFloats.length; i++) {
            canvas.save();
            canvas.translate(step * i + step / 2f, getHeight() / 2f);
            canvas.scale(scaleFloats[i], scaleFloats[i]);
            canvas.drawCircle(0f, 0f, radius, paint);
            canvas.restore();
        }
    }
}
