/*
 * Measures to 22 by 11 dp unless the parent demands otherwise, and draws from the level and colour
 * that setLevelAndColor stores and redraws.
 */
package com.elvivia.reader.other.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Battery icon of the reader's status line: an outline with a cap on the right, filled in
 * proportion to the level (0-100), all in the reader's text colour.
 */
public class BatteryView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int level = 100;
    private int color = Color.GRAY;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLevelAndColor(int level, int color) {
        // The level is clamped, so 130 draws full and -5 draws empty.
        this.level = Math.max(0, Math.min(100, level));
        this.color = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (22 * density), widthMeasureSpec), resolveSize((int) (11 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        // The stroke is one dp, but never under one pixel on low-density screens.
        float stroke = Math.max(1f, density);
        float capWidth = 2 * density;
        // The cap's strip is taken off the right, so the body fills the rest; at density 2 a 44 px
        // view gives a 40 px body and a 4 px cap.
        float width = getWidth() - capWidth;
        float height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // Inset by half the stroke so the outline's full width stays inside the view.
        rect.set(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2);
        canvas.drawRoundRect(rect, stroke, stroke, paint);
        paint.setStyle(Paint.Style.FILL);
        // The cap spans the middle third of the height, just right of the body.
        rect.set(width, height / 3f, width + capWidth, height * 2f / 3f);
        canvas.drawRect(rect, paint);
        float gap = stroke * 2;
        float fullWidth = width - gap * 2;
        // The fill sits two strokes inside the outline; at density 2 with a 40 px body that leaves
        // 32 px, so level 50 fills x 4 to 20.
        rect.set(gap, gap, gap + fullWidth * level / 100f, height - gap);
        canvas.drawRect(rect, paint);
    }
}
