package com.evnotra.pray.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indeterminate progress wheel: a short arc turning round a circle for as long as the view is
 * shown. Hiding the view stops the drawing, showing it again resumes it.
 */
public class TProgressWheel extends View {

    private static final int TURN_MILLIS = 1000;     // 转一圈的时间
    private static final float ARC_DEGREES = 90f;    // 弧的长度
    private static final int BAR_COLOR = 0xFF999999;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();
    private final int defaultSize;
    private final long startTime = SystemClock.uptimeMillis();

    public TProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        defaultSize = (int) (40 * density + 0.5f);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setStrokeWidth(3 * density);
        barPaint.setColor(BAR_COLOR);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The circle is the largest square inside the padding, less half the stroke on each side.
        int contentWidth = w - getPaddingLeft() - getPaddingRight();
        int contentHeight = h - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(contentWidth, contentHeight) - barPaint.getStrokeWidth();
        float left = getPaddingLeft() + (contentWidth - diameter) / 2f;
        float top = getPaddingTop() + (contentHeight - diameter) / 2f;
        circleBounds.set(left, top, left + diameter, top + diameter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long elapsed = SystemClock.uptimeMillis() - startTime;
        float angle = (elapsed % TURN_MILLIS) * 360f / TURN_MILLIS;
        canvas.drawArc(circleBounds, angle - 90f, ARC_DEGREES, false, barPaint);
        // Draws again on the next frame only while visible; setVisibility(VISIBLE) restarts it.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
