// Stand-in for the ShadowLayout view library (com.lihang, not served): a FrameLayout that draws
// a rounded background with a soft shadow around it and keeps its child inside the shadow margin.
// Only the called member (setLayoutBackground) is offered; the library's XML attributes are not read.
package com.lihang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float cornerRadius;
    private final float shadowLimit;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        cornerRadius = 6 * density;
        shadowLimit = 4 * density;
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setShadowLayer(shadowLimit, 0, 0, 0x2A000000);
        backgroundPaint.setColor(Color.WHITE);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        int pad = (int) shadowLimit;
        setPadding(pad, pad, pad, pad);
    }

    /**
     * Colour of the rounded area inside the shadow.
     */
    public void setLayoutBackground(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(shadowLimit, shadowLimit, getWidth() - shadowLimit, getHeight() - shadowLimit);
        if (rect.width() > 0 && rect.height() > 0) {
            shadowPaint.setColor(backgroundPaint.getColor());
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shadowPaint);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint);
        }
        super.onDraw(canvas);
    }
}
