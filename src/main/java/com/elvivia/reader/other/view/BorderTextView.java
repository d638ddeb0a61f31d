/*
 * Draws a text view's border in its background: setBorder installs a background drawable whose
 * draw pass calls drawBorder on the canvas it is given, and also sets the text to the border
 * color. drawBorder sizes everything from the canvas clip bounds and first clamps each side's
 * width to half the matching dimension. It then takes one of two paths. When all four widths are
 * equal it draws one outline with optional rounded corners; otherwise it draws each non-zero side
 * as its own straight line. Widths are read in left, top, right, bottom order, and radii in
 * top-left, top-right, bottom-right, bottom-left order.
 */
package com.elvivia.reader.other.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BorderTextView extends AppCompatTextView {
    public BorderTextView(Context context) {
        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Nothing is drawn unless widths has exactly four entries. A stroke is centred on its path, so
     * each line is placed half its width in from the edge to keep the whole stroke inside the
     * bounds.
     */
    public void drawBorder(Canvas canvas, int color, int[] widths, int[] radiuss) {
        Rect bound = canvas.getClipBounds();
        int width = bound.width();
        int height = bound.height();

        if (widths == null || widths.length != 4) {
            return;
        }
        // 按边画线，各个方向上的宽度不能超过矩形对应边的长度一半
        int maxWidth = width / 2;
        int maxHeight = height / 2;
        // Example with 100 by 40 bounds and widths {60, 30, 5, 5}: the left width becomes 50, the
        // top 20, and the right and bottom stay 5.
        int borderLeftWidth = Math.min(maxWidth, widths[0]);
        int borderTopWidth = Math.min(maxHeight, widths[1]);
        int borderRightWidth = Math.min(maxWidth, widths[2]);
        int borderBottomWidth = Math.min(maxHeight, widths[3]);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderLeftWidth);

        // With equal widths, borderLeftWidth stands for all four sides, so the single stroke width
        // set above serves every edge and corner.
        if (borderLeftWidth == borderTopWidth && borderLeftWidth == borderRightWidth && borderLeftWidth == borderBottomWidth) {
            if (borderLeftWidth == 0) {
                return;
            }
            // 使用矩形边框
            // 矩形边框要考虑圆角
            if (radiuss == null || radiuss.length != 4) {
                // 各个方向上的圆角必须全都指定
                canvas.drawRect(bound, paint);
                return;
            }
            // 检查四个方向上的圆角是否都为0
            boolean zeroRadius = true;
            // A negative radius stops the method without drawing anything, even though the width
            // check passed.
            for (int r : radiuss) {
                if (r < 0) {
                    return;
                }
                zeroRadius = zeroRadius && r == 0;
            }
            if (zeroRadius) {
                // 四个方向上的圆角都为0
                canvas.drawRect(bound, paint);
            }
            // 左上、右上、右下、左下
            int maxRadiusWidth = maxWidth - borderLeftWidth / 2;
            int maxRadiusHeight = maxHeight - borderLeftWidth / 2;
            int leftTopRadiusWidth = Math.min(maxRadiusWidth, radiuss[0]);
            int leftTopRadiusHeight = Math.min(maxRadiusHeight, radiuss[0]);
            int rightTopRadiusWidth = Math.min(maxRadiusWidth, radiuss[1]);
            int rightTopRadiusHeight = Math.min(maxRadiusHeight, radiuss[1]);
            int rightBottomRadiusWidth = Math.min(maxRadiusWidth, radiuss[2]);
            int rightBottomRadiusHeight = Math.min(maxRadiusHeight, radiuss[2]);
            int leftBottomRadiusWidth = Math.min(maxRadiusWidth, radiuss[3]);
            int leftBottomRadiusHeight = Math.min(maxRadiusHeight, radiuss[3]);
            // A corner whose radius is at least the stroke width in both directions is drawn as a
            // stroked quarter arc inset by half the stroke. A smaller corner is drawn as a filled
            // quarter-ellipse wedge of its corner box, which makes the corner solid. Start angles
            // of 180, 270, 0 and 90 degrees go round the corners, each sweeping 90.
            if (leftTopRadiusWidth >= borderLeftWidth && leftTopRadiusHeight >= borderLeftWidth) {
                RectF leftTopRect = new RectF(borderLeftWidth / 2, borderTopWidth / 2, 2 * leftTopRadiusWidth - borderLeftWidth / 2, 2 * leftTopRadiusHeight - borderTopWidth / 2);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(leftTopRect, 180, 90, false, paint);
            } else {
                RectF leftTopRect = new RectF(0, 0, 2 * leftTopRadiusWidth, 2 * leftTopRadiusHeight);
                // Switching to FILL does not change the straight edges that follow, since
                // Canvas.drawLine ignores the paint style. Each edge runs between the ends of its
                // two neighbouring corners.
                paint.setStyle(Paint.Style.FILL);
                canvas.drawArc(leftTopRect, 180, 90, true, paint);
            }
            // 上边框
            canvas.drawLine(leftTopRadiusWidth, borderTopWidth / 2, width - rightTopRadiusWidth, borderTopWidth / 2, paint);

            if (rightTopRadiusWidth >= borderLeftWidth && rightTopRadiusHeight >= borderLeftWidth) {
                RectF rightTopRect = new RectF(width - 2 * rightTopRadiusWidth + borderRightWidth / 2, borderTopWidth / 2, width - borderRightWidth / 2, 2 * rightTopRadiusHeight - borderBottomWidth / 2);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(rightTopRect, 270, 90, false, paint);
            } else {
                RectF rightTopRect = new RectF(width - 2 * rightTopRadiusWidth, 0, width, 2 * rightTopRadiusHeight);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawArc(rightTopRect, 270, 90, true, paint);
            }
            // 右边框
            canvas.drawLine(width - borderRightWidth / 2, rightTopRadiusHeight, width - borderBottomWidth / 2, height - rightBottomRadiusHeight, paint);

            if (rightBottomRadiusWidth >= borderLeftWidth && rightBottomRadiusHeight >= borderLeftWidth) {
                RectF rightBottomRect = new RectF(width - 2 * rightBottomRadiusWidth + borderRightWidth / 2, height - 2 * rightBottomRadiusHeight + borderBottomWidth / 2,
                                                  width - borderRightWidth / 2, height - borderBottomWidth / 2);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(rightBottomRect, 0, 90, false, paint);
            } else {
                RectF rightBottomRect = new RectF(width - 2 * rightBottomRadiusWidth, height - 2 * rightBottomRadiusHeight, width, height);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawArc(rightBottomRect, 0, 90, true, paint);
            }
            // 下边框
            canvas.drawLine(leftBottomRadiusWidth, height - borderBottomWidth / 2, width - rightBottomRadiusWidth, height - borderBottomWidth / 2, paint);

            if (leftBottomRadiusWidth >= borderLeftWidth && leftBottomRadiusHeight >= borderLeftWidth) {
                RectF leftBottomRect = new RectF(borderLeftWidth / 2, height - 2 * leftBottomRadiusHeight + borderBottomWidth / 2, 2 * leftBottomRadiusWidth - borderLeftWidth / 2,
                                                 height - borderBottomWidth / 2);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(leftBottomRect, 90, 90, false, paint);
            } else {
                RectF leftBottomRect = new RectF(0, height - 2 * leftBottomRadiusHeight, 2 * leftBottomRadiusWidth, height);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawArc(leftBottomRect, 90, 90, true, paint);
            }
            // 左边框
            canvas.drawLine(borderLeftWidth / 2, leftTopRadiusHeight, borderLeftWidth / 2, height - leftBottomRadiusHeight, paint);
        } else {
            // 线段实现
            if (borderLeftWidth > 0) {
                // In the mixed-width path each side with a positive width is a separate
                // full-length line with its own stroke width. Corners are never rounded here, and
                // zero-width sides are skipped.
                paint.setStrokeWidth(borderLeftWidth);
                canvas.drawLine(borderLeftWidth / 2, bound.top, borderLeftWidth / 2, bound.bottom, paint);
            }
            if (borderTopWidth > 0) {
                paint.setStrokeWidth(borderTopWidth);
                canvas.drawLine(bound.left, borderTopWidth / 2, bound.right, borderTopWidth / 2, paint);
            }
            if (borderRightWidth > 0) {
                paint.setStrokeWidth(borderRightWidth);
                canvas.drawLine(bound.right - borderRightWidth / 2, bound.top, bound.right - borderRightWidth / 2, bound.bottom, paint);
            }
            if (borderBottomWidth > 0) {
                paint.setStrokeWidth(borderBottomWidth);
                canvas.drawLine(bound.left, bound.bottom - borderBottomWidth / 2, width, bound.bottom - borderBottomWidth / 2, paint);
            }
        }
    }

    /**
     * The text takes the border color. The arrays are captured by reference, so later changes to
     * their contents show up on the next background draw.
     */
    public void setBorder(final int color, final int[] widths, final int[] radiuss) {
        // 文字使用边框颜色，边框在背景中绘制
        setTextColor(color);
        setBackground(new BitmapDrawable() {
            @Override
            public void draw(Canvas canvas) {
                // The border is drawn over the bitmap content and recomputed from this canvas's
                // clip bounds on every draw, so it follows size changes.
                super.draw(canvas);
                drawBorder(canvas, color, widths, radiuss);
            }
        });
    }
}
