/*
 * Draws a full faint ring, and over it an arc in the main colour whose sweep is currentProgress /
 * maxProgress of a full turn. maxProgress and ringWidth are read from the layout attributes once,
 * in the constructor. Callers pass progress to setCurrentProgress, which clamps it; onDraw reads
 * it on the next draw.
 */
package com.elvivia.reader.other.view.reward;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;

/**
 * Ring that fills clockwise from the top as the progress goes from 0 to maxProgress (the reading
 * reward's round: 180 one-second ticks unless the maxProgress attribute says otherwise).
 */
public class RingProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int maxProgress;
    private final float ringWidth;
    private final int ringColor;
    private final int ringBackgroundColor;
    private int currentProgress;

    public RingProgressView(Context context) {
        this(context, null);
    }

    public RingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RingProgressView);
        maxProgress = typedArray.getInt(R.styleable.RingProgressView_maxProgress, 180);
        // If the layout gives no ringWidth, the ring is 3 dp wide.
        ringWidth = typedArray.getDimension(R.styleable.RingProgressView_ringWidth,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics()));
        typedArray.recycle();
        ringColor = ContextCompat.getColor(context, R.color.main_color);
        ringBackgroundColor = Color.parseColor("#33FFFFFF");
        paint.setStyle(Paint.Style.STROKE);
        // Round caps give the progress arc rounded ends instead of square ones.
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        // With a maximum of 180, 200 becomes 180 and -5 becomes 0.
        this.currentProgress = Math.max(0, Math.min(maxProgress, currentProgress));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring fits the shorter side and is centred along the longer one.
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float half = ringWidth / 2f;
        // The stroke is centred on the oval's edge, so the oval is inset by half the stroke to
        // keep the ring inside the view. For a 100 by 80 view with a width of 6: size is 80, left
        // is 10 + 3 = 13, top is 3, and the oval spans 13..87 by 3..77.
        float left = (getWidth() - size) / 2f + half;
        float top = (getHeight() - size) / 2f + half;
        rect.set(left, top, left + size - ringWidth, top + size - ringWidth);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(ringBackgroundColor);
        canvas.drawArc(rect, 0, 360, false, paint);
        paint.setColor(ringColor);
        // The arc starts at -90 degrees, which is the top. For example, progress 90 of 180 sweeps
        // 180 degrees clockwise.
        canvas.drawArc(rect, -90, 360f * currentProgress / maxProgress, false, paint);
    }
}
