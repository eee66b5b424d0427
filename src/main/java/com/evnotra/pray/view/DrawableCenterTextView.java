package com.evnotra.pray.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView that centres its left drawable and its text together as one block, instead of keeping
 * the drawable at the left edge.
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The block is moved as a whole in onDraw, so the text itself starts at the left.
        setGravity(Gravity.START | (getGravity() & Gravity.VERTICAL_GRAVITY_MASK));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = left.getIntrinsicWidth() + getCompoundDrawablePadding() + textWidth;
            float space = getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth;
            // A block wider than the view stays at the left.
            canvas.save();
            canvas.translate(Math.max(0, space / 2), 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
