/*
 * Draws a progress badge over an image. Below 100 it paints a fixed background picture, tints its
 * right-hand part green in proportion to the progress and writes the percentage in the centre. At
 * exactly 100 it uses the superclass's plain image drawing. The composite is built in an
 * off-screen bitmap that is created on the first draw below 100 and reused afterwards.
 * onSizeChanged keeps the destination rectangle equal to the view bounds.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;

public class ProgressImageView extends AbsProgressImageView {
    private float baseLineY = 10.0f;
    private final Paint normalPaint = new Paint(1);
    private final Paint progressPaint;
    private final Rect rect;
    private Bitmap bgBitmap;
    private Canvas bgCanvas;
    private Bitmap destinationImage;
    private final TextPaint paintText;

    public ProgressImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public ProgressImageView(Context context) {
        this(context, null, 0, 6, null);
    }

    public ProgressImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        Intrinsics.checkNotNullParameter(context, "context");
        Paint paint = new Paint(1);
        paint.setColor(Color.parseColor("#A2E182"));
        // SRC_ATOP keeps the destination's alpha, so the green fill covers only pixels where the
        // background picture is already opaque and follows its shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        this.progressPaint = paint;
        this.rect = new Rect();
        TextPaint paint2 = new TextPaint(1);
        // The text size is 10 scaled pixels plus 0.5. At scaledDensity 3, for example, that is
        // 30.5.
        paint2.setTextSize((float) ((getResources().getDisplayMetrics().scaledDensity * 10) + 0.5f));
        // -1 is opaque white as an ARGB int.
        paint2.setColor(-1);
        paint2.setTextAlign(Paint.Align.CENTER);
        paint2.setShadowLayer(5.0f, 0.0f, 0.0f, Color.parseColor("#EEEEEE"));
        this.paintText = paint2;
        float ascent = this.paintText.ascent();
        // ascent is negative and descent is positive, so half the absolute value of their sum is
        // the drop from the centre line to a baseline that centres the glyphs. For example, ascent
        // -20 and descent 5 give 7.5.
        this.baseLineY = Math.abs(this.paintText.descent() + ascent) / ((float) 2);
    }

    @Override // com.norsalix.art.view.AbsProgressImageView, androidx.appcompat.widget.AppCompatImageView, android.widget.ImageView, android.view.View
    public void onDraw(Canvas canvas) {
        if (getProgress() == 100) {
            super.onDraw(canvas);
            return;
        }
        if (this.bgBitmap == null) {
            // The bitmap is created on first draw, so it is sized from the view's laid-out width
            // and height. ARGB_4444 keeps an alpha channel, which the SRC_ATOP fill needs.
            this.bgBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
            Bitmap bitmap = this.bgBitmap;
            Intrinsics.checkNotNull(bitmap);
            this.bgCanvas = new Canvas(bitmap);
            this.destinationImage = BitmapFactory.decodeResource(getResources(), R.drawable.tag_progress_bg);
        }
        Canvas canvas2 = this.bgCanvas;
        if (canvas2 != null) {
            Bitmap bitmap2 = this.destinationImage;
            Intrinsics.checkNotNull(bitmap2);
            // A null source rectangle draws the whole picture, scaled into rect.
            canvas2.drawBitmap(bitmap2, (Rect) null, this.rect, this.normalPaint);
        }
        Canvas canvas3 = this.bgCanvas;
        if (canvas3 != null) {
            // The fill runs from (1 - progress/100) of the width to the right edge. For example,
            // width 200 and progress 30 give a fill from x=140 to x=200, the right 30%.
            canvas3.drawRect((1.0f - (((float) getProgress()) / 100.0f)) * ((float) getWidth()), 0.0f, (float) getWidth(), (float) getHeight(), this.progressPaint);
        }
        if (canvas != null) {
            Bitmap bitmap3 = this.bgBitmap;
            Intrinsics.checkNotNull(bitmap3);
            canvas.drawBitmap(bitmap3, 0.0f, 0.0f, this.normalPaint);
        }
        if (canvas != null) {
            // save and restore bracket the translate, so the centring shift does not carry over to
            // later drawing on this canvas.
            canvas.save();
        }
        String str = getProgress() + "%";
        if (canvas != null) {
            canvas.translate(((float) getWidth()) / 2.0f, ((float) getHeight()) / 2.0f);
        }
        if (canvas != null) {
            // With the origin at the view centre and centre alignment, x 0 centres the text
            // horizontally and baseLineY centres it vertically.
            canvas.drawText(str, 0.0f, this.baseLineY, this.paintText);
        }
        if (canvas != null) {
            canvas.restore();
        }
    }

    @Override // com.norsalix.art.view.AbsProgressImageView, android.view.View
    public void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        this.rect.set(0, 0, i, i2);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    protected void onMeasure(int i, int mes) {
        if (false) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(i, mes);
        }
    }

    public ProgressImageView(Context context, AttributeSet attributeSet, int defStyle, int i2, DefaultConstructorMarker marker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : defStyle);
    }
}
