/*
 * A text view that sets its typeface to the font loaded from "dmf-cantell-book.ttf". All instances
 * share one Typeface through a static weak reference. Every constructor funnels into the
 * three-argument one, which reuses the cached typeface while it is still alive. Otherwise it loads
 * the font and caches the typeface the view ends up with. The mask constructor replaces omitted
 * arguments with null and 0.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.FontUtils;

import java.lang.ref.WeakReference;

public class DmfCantellBookTextView extends AppCompatTextView {

    /**
     * A weak reference lets the typeface be collected once no view holds it; the next view to be
     * constructed then loads it again.
     */
    private static WeakReference<Typeface> typefaceWeek;

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public DmfCantellBookTextView(Context context) {
        // Mask 6 sets bits 2 and 4, so both attributeSet and defStyleAttr take their defaults,
        // null and 0.
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public DmfCantellBookTextView(Context context, AttributeSet attributeSet) {
        // Mask 4 sets only bit 4, so defStyleAttr defaults to 0 while the given attributeSet is
        // kept.
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
    }

    public DmfCantellBookTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.e(context, "context");
        // Reuse the cached typeface while it is still alive
        WeakReference<Typeface> typefaceReference = DmfCantellBookTextView.typefaceWeek;
        Typeface cachedTypeface = typefaceReference == null ? null : typefaceReference.get();
        if (cachedTypeface != null) {
            setTypeface(cachedTypeface);
            // Returning here skips loading the font file again.
            return;
        }

        setTypeface(FontUtils.getTypeface(context, "dmf-cantell-book.ttf"));
        // The view's own typeface is cached rather than the loader's return value, so the cache
        // holds exactly what the view uses.
        DmfCantellBookTextView.typefaceWeek = new WeakReference<>(getTypeface());
    }

    public void _$_clearFindViewByIdCache() {
    }

    @Override
    // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (1 == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public /* synthetic */ DmfCantellBookTextView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
