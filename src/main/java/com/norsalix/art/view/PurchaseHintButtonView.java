/*
 * A frame that inflates a fixed icon-and-text layout and fills it from two resource-id attributes
 * of the PurchaseHintButtonView styleable. No fields are kept, and the content is set once in the
 * constructor.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;

public final class PurchaseHintButtonView extends FrameLayout {

    public PurchaseHintButtonView(Context context) {
        this(context, null, 0, 6, null);
    }

    public PurchaseHintButtonView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public PurchaseHintButtonView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        // The third constructor argument is used as the default style attribute when these
        // attributes are resolved.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, com.norsalix.art.R.styleable.PurchaseHintButtonView, i, 0);
        Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "context.obtainStyledAttributes(attrs,\n                R.styleable.PurchaseHintButtonView, defaultStyleAttr, 0)");
        // Index 0 supplies the drawable for the icon and index 1 the string for the text. An
        // absent attribute yields 0.
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        int resourceId2 = obtainStyledAttributes.getResourceId(1, 0);
        // The TypedArray is recycled as soon as both ids are read, before inflation.
        obtainStyledAttributes.recycle();
        // inflate with a non-null root attaches the layout to this frame and returns this frame,
        // so inflate.findViewById searches this view's children.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_purchase_hints_button, this);
        View findViewById = inflate.findViewById(R.id.icon);
        Intrinsics.checkNotNullExpressionValue(findViewById, "content.findViewById(R.id.icon)");
        ImageView imageView = (ImageView) findViewById;
        View findViewById2 = inflate.findViewById(R.id.text);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "content.findViewById(R.id.text)");
        TextView textView = (TextView) findViewById2;
        imageView.setImageResource(resourceId);
        // setImageResource with 0 only clears the icon, but setText with id 0 throws
        // Resources.NotFoundException, so the text attribute must be set in XML.
        textView.setText(resourceId2);
    }

    @Override // android.widget.FrameLayout, android.view.View
    protected void onMeasure(int i, int mes) {
        if (false) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(i, mes);
        }
    }

    public PurchaseHintButtonView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker marker) {
        // Bit 2 of i2 replaces attributeSet with null and bit 4 replaces i with 0.
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }
}
