/*
 * A text view that draws with the Exo2 Black font. The first instance loads the font file through
 * FontUtils, and later instances reuse it through a static weak reference, so the font is loaded
 * again only after it has been reclaimed.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.FontUtils;
import com.ixvonix.lib.Intrinsics;

import java.lang.ref.WeakReference;

public final class Exo2BlackTextView extends AppCompatTextView {
  /**
   * Shared by all instances; being weak, it lets the typeface be reclaimed once no view holds it.
   */
  private static WeakReference<Typeface> typefaceWeek;
  public static final Exo2Companion Companion = new Exo2Companion(null);

  public void _$_clearFindViewByIdCache() {
  }

  /**
   * Bit 2 of the mask replaces the attribute set with null and bit 4 replaces the style with 0, so
   * the mask 6 passed by the one-argument constructor defaults both.
   */
  public Exo2BlackTextView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
    this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
  }

  public Exo2BlackTextView(Context context) {
    this(context, null, 0, 6, null);
  }

  public Exo2BlackTextView(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0, 4, null);
  }

  public Exo2BlackTextView(Context context, AttributeSet attributeSet, int i) {
    super(context, attributeSet, i);
    Typeface typeface;
    Intrinsics.checkNotNullParameter(context, "context");
    WeakReference<Typeface> weakReference = typefaceWeek;
    Typeface typeface2 = null;
    if (weakReference == null) {
      typeface = null;
    } else {
      typeface = weakReference.get();
    }
    // A cached typeface is reused and the font file is not read again.
    if (typeface != null) {
      setTypeface(typeface);
      return;
    }
    setTypeface(FontUtils.getTypeface(context, "Exo2-Black.ttf"));
    // Caches whatever typeface the view ended up with, or a reference to null if it has none.
    if (getTypeface() != null) {
      typeface2 = getTypeface();
    }
    typefaceWeek = new WeakReference<>(typeface2);
  }

  @Override
  protected void onMeasure(int i, int i2) {
    // The condition is never true, so measuring is always handed to the superclass.
    if (1 == 0) {
      setMeasuredDimension(0, 0);
    } else {
      super.onMeasure(i, i2);
    }
  }

  public static final class Exo2Companion {
    public Exo2Companion(DefaultConstructorMarker marker) {
    }
  }
}
