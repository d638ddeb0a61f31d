/*
 * Draws its text with a copied paint, optionally at a fixed size, and moves the baseline so the
 * middle of the text lines up with the middle of the span's top-to-bottom area. getSize measures
 * with the same paint, so the width reserved matches what draw paints; fm is left untouched.
 */
package com.elvivia.reader.other.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VerticalAlignTextSpan extends ReplacementSpan {

    /**
     * -1 keeps the size of the paint passed in; any other value goes straight to setTextSize,
     * which takes pixels.
     */
    private float fontSizeSp;

    public VerticalAlignTextSpan() {
        fontSizeSp = -1;
    }

    public VerticalAlignTextSpan(float fontSizeSp) {
        this.fontSizeSp = fontSizeSp;
    }

    private TextPaint getCustomTextPaint(Paint srcPaint) {
        TextPaint textPaint = new TextPaint(srcPaint);
        if (fontSizeSp != -1) {
            textPaint.setTextSize(fontSizeSp); // 设置文本的字体大小
        }
        return textPaint;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        TextPaint customTextPaint = getCustomTextPaint(paint);
        return (int) customTextPaint.measureText(text, start, end); // 使用 measureText() 测量文本宽度
    }


    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        Paint customTextPaint = getCustomTextPaint(paint);
        // 获取字体参数信息 FontMetricsInt,
        Paint.FontMetricsInt metricsInt = customTextPaint.getFontMetricsInt();
        // y 是基线位置，ascent 为负数
        // 求出文本顶部的位置
        int transY = y + metricsInt.ascent;
        // 文本中间与 span 区域中间重合
        int marginTop = (transY + y + metricsInt.descent) / 2 - (top + bottom) / 2;//这里计算出文本中间与span中间的距离
        // Example: baseline 100, ascent -30, descent 10, top 60 and bottom 110 give a text middle
        // of 90 and a span middle of 85, so marginTop is 5 and the new baseline is 95.
        y = y - marginTop; // 更新基线高度
        canvas.drawText(text, start, end, x, y, customTextPaint); // 根据新的 y 值进行重新绘制
    }

}
