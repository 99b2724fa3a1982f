/*
 * An edit text that draws its content into an offscreen bitmap through a canvas whose four-float
 * clipRect does not clip. It then copies that bitmap onto the real canvas, so text drawn through
 * that clip call is not cut off. The bitmap and canvas are rebuilt in onSizeChanged, and onDraw
 * depends on them existing. Typing switches the font: sans-serif at 16dp while the field is empty,
 * and a bundled asset font at 24dp once it holds text.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

public final class ThanksGivingEditText extends AppCompatEditText {
	private Bitmap _bitmap;
	private NoClipCanvas _canvas;
	private final Typeface emptyTypeface = Typeface.SANS_SERIF;
	private final Typeface contentTypeface;

	public ThanksGivingEditText(@NonNull Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The asset font is loaded once per view and reused on every text change.
		this.contentTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/PreludeFLF-Bold.ttf");
	}

	public ThanksGivingEditText(@NonNull Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ThanksGivingEditText(@NonNull Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Never true: measurement always falls through to the default.
		if (1 == 0) {
			setMeasuredDimension(0, 0);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public void onDraw(@NonNull Canvas canvas) {
		if (_canvas != null) {
			// Clears the offscreen bitmap to fully transparent so the previous frame's pixels do
			// not show under the new one.
			_canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		}
		// Draws into the offscreen canvas, not the one passed in. This line and the next expect
		// onSizeChanged to have already created the bitmap and its canvas.
		super.onDraw(_canvas);
		canvas.drawBitmap(_bitmap, 0, 0, null);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Rebuilds only on a real size change with both sides positive. A zero width or height
		// keeps the previous bitmap, since createBitmap rejects non-positive sizes.
		if ((w != oldw || h != oldh) && w > 0 && h > 0) {
			_bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			_canvas = new NoClipCanvas(_bitmap);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public void onTextChanged(@NonNull CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (TextUtils.isEmpty(text)) {
			setTypeface(emptyTypeface);
			setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		} else {
			setTypeface(contentTypeface);
			setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
		}
	}

	public static final class NoClipCanvas extends Canvas {
		public NoClipCanvas(@NonNull Bitmap bitmap) {
			super(bitmap);
		}

		@Override
		public boolean clipRect(float left, float top, float right, float bottom) {
			// Reports success without narrowing the clip, so drawing through this canvas is not
			// limited by this overload.
			return true;
		}
	}

	public void _$_clearFindViewByIdCache() {
	}
}
