/*
 * Factory helpers that build GradientDrawable backgrounds for views: solid rectangles with one
 * radius or four per-corner radii, ovals, outlined shapes and two-colour linear gradients. Some
 * helpers convert their size arguments from dp with ImageUtil.dp2px while others take pixels as
 * given, so the same number can give very different sizes across methods. Many treat 0 as not set
 * for a radius, fill colour or stroke, which means colour 0 cannot be applied through them.
 * Several read colours and dimensions through BWNApplication.applicationContext, and the
 * setMainDrawable and setGradient(Context, View) helpers apply the result to a view directly.
 */
package com.elvivia.reader.other.uiUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BWNApplication;

public class MyShape {
    /**
     * startAngle picks the gradient direction: 0 runs left to right, 90 bottom to top, 180 right
     * to left, 270 top to bottom and 315 from top-left to bottom-right. endAngle is the single
     * corner radius in pixels; for example setGradient(a, b, 44, 270) fades from a at the top to b
     * at the bottom with 44px corners.
     */
    @SuppressLint("WrongConstant")
    public static GradientDrawable setGradient(int startColor, int endColor, int endAngle, int startAngle) {
        // 定义渐变颜色数组
        int[] colors = {startColor, endColor};  // 调整的颜色值

        // 创建 GradientDrawable 对象
        GradientDrawable gradientDrawable = null;
        if (startAngle == 0) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        } else if (startAngle == 90) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        } else if (startAngle == 180) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
        } else if (startAngle == 270) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        } else if (startAngle == 315) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
        }

        // 设置圆角半径
        gradientDrawable.setCornerRadius(endAngle);

        // 设置渐变方式为线性渐变
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return gradientDrawable;
    }

    /**
     * Same direction rule as the four-argument setGradient, keyed by DirectionAngle, but with a
     * separate pixel radius for each corner: Angle0 top-left, Angle1 top-right, Angle2
     * bottom-right, Angle3 bottom-left.
     */
    @SuppressLint("WrongConstant")
    public static GradientDrawable setGradient(int startColor, int endColor,

                                               int Angle0,
                                               int Angle1,
                                               int Angle2,
                                               int Angle3,
                                               int DirectionAngle) {
        // 定义渐变颜色数组
        int[] colors = {startColor, endColor};  // 调整的颜色值

        // 创建 GradientDrawable 对象
        GradientDrawable gradientDrawable = null;
        if (DirectionAngle == 0) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        } else if (DirectionAngle == 90) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        } else if (DirectionAngle == 180) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
        } else if (DirectionAngle == 270) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        } else if (DirectionAngle == 315) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
        }
        // setCornerRadii needs 8 values, an x and a y radius for each corner in clockwise order
        // from top-left; equal pairs give circular corners.
        float[] radii = new float[8];
        radii[0] = Angle0; // 左上角 x 半径
        radii[1] = Angle0; // 左上角 y 半径
        radii[2] = Angle1; // 右上角 x 半径
        radii[3] = Angle1; // 右上角 y 半径
        radii[4] = Angle2; // 右下角 x 半径
        radii[5] = Angle2; // 右下角 y 半径
        radii[6] = Angle3; // 左下角 x 半径
        radii[7] = Angle3; // 左下角 y 半径
        gradientDrawable.setCornerRadii(radii);
        // 设置渐变方式为线性渐变
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return gradientDrawable;
    }

    /**
     * Radius is given in dp and converted; 0 keeps square corners. No fill or stroke is set, so
     * the caller adds colour.
     */
    public static GradientDrawable setMyShape(Context context, int startAngle) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (startAngle != 0)
            gradientDrawable.setCornerRadius(ImageUtil.dp2px(context, startAngle));
        return gradientDrawable;
    }

    public static GradientDrawable setMyShapeOVAL(int bgColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL); // 设置为椭圆形状
        // A colour of 0 skips setColor, leaving the oval unfilled.
        if (bgColor != 0)
            gradientDrawable.setColor(bgColor);
        return gradientDrawable;
    }

    public static GradientDrawable setMyShapeOVALStroke(Context context, int exteriorStroke, int exteriorColor, int bgColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL); // 设置为椭圆形状
        // 设置边框颜色和宽度
        exteriorStroke = ImageUtil.dp2px(context, exteriorStroke);
        // The stroke width was converted from dp just above; stroke and fill are applied even when
        // their values are 0.
        gradientDrawable.setStroke(exteriorStroke, exteriorColor);
        gradientDrawable.setColor(bgColor);
        return gradientDrawable;
    }

    public static GradientDrawable setMyShapeStroke(Context context, int startAngle, int strokeWidth, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (startAngle != 0)
            gradientDrawable.setCornerRadius(ImageUtil.dp2px(context, startAngle));
        // A stroke is drawn only when both width and colour are non-zero; radius and width are
        // both in dp.
        if (strokeWidth != 0 && strokeColor != 0)
            gradientDrawable.setStroke(ImageUtil.dp2px(context, strokeWidth), strokeColor);
        return gradientDrawable;
    }

    // 圆角按 dp 换算，边框宽度直接使用像素值
    public static GradientDrawable setMyShapeOneStroke(Context context, int startAngle, int strokeWidth, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (startAngle != 0)
            gradientDrawable.setCornerRadius(ImageUtil.dp2px(context, startAngle));
        if (strokeWidth != 0 && strokeColor != 0)
            gradientDrawable.setStroke(strokeWidth, strokeColor);
        return gradientDrawable;
    }

    /**
     * Per-corner radii in dp, clockwise from top-left; bgColor 0 leaves the shape unfilled.
     */
    public static GradientDrawable setMyShapeRadius(Activity activity, int bgColor, int topLeftCorner, int topRightCorner, int bottomRightCorner, int bottomLeftCorner) {
        GradientDrawable shape = new GradientDrawable();
        if (bgColor != 0)
            shape.setColor(bgColor);
        // 四个角的半径按 dp 换算
        float[] radii = new float[8];
        radii[0] = ImageUtil.dp2px(activity, topLeftCorner); // 左上角 x 半径
        radii[1] = ImageUtil.dp2px(activity, topLeftCorner); // 左上角 y 半径
        radii[2] = ImageUtil.dp2px(activity, topRightCorner); // 右上角 x 半径
        radii[3] = ImageUtil.dp2px(activity, topRightCorner); // 右上角 y 半径
        radii[4] = ImageUtil.dp2px(activity, bottomRightCorner); // 右下角 x 半径
        radii[5] = ImageUtil.dp2px(activity, bottomRightCorner); // 右下角 y 半径
        radii[6] = ImageUtil.dp2px(activity, bottomLeftCorner); // 左下角 x 半径
        radii[7] = ImageUtil.dp2px(activity, bottomLeftCorner); // 左下角 y 半径
        shape.setCornerRadii(radii);
        return shape;
    }

    /**
     * Gives the same shape as setMyShapeRadius for the same values, with the colour moved to the
     * last parameter and any Context accepted.
     */
    public static GradientDrawable setMyShapeRadiusWithBg(Context context, int topLeftCorner, int topRightCorner, int bottomRightCorner, int bottomLeftCorner, int bgColor) {
        GradientDrawable shape = new GradientDrawable();
        // 四个角的半径按 dp 换算
        float[] radii = new float[8];
        radii[0] = ImageUtil.dp2px(context, topLeftCorner); // 左上角 x 半径
        radii[1] = ImageUtil.dp2px(context, topLeftCorner); // 左上角 y 半径
        radii[2] = ImageUtil.dp2px(context, topRightCorner); // 右上角 x 半径
        radii[3] = ImageUtil.dp2px(context, topRightCorner); // 右上角 y 半径
        radii[4] = ImageUtil.dp2px(context, bottomRightCorner); // 右下角 x 半径
        radii[5] = ImageUtil.dp2px(context, bottomRightCorner); // 右下角 y 半径
        radii[6] = ImageUtil.dp2px(context, bottomLeftCorner); // 左下角 x 半径
        radii[7] = ImageUtil.dp2px(context, bottomLeftCorner); // 左下角 y 半径
        shape.setCornerRadii(radii);
        if (bgColor != 0)
            shape.setColor(bgColor);
        return shape;
    }

    /**
     * Radii are raw pixels, not dp, and the colour is always applied, even 0.
     */
    public static GradientDrawable setMyshape(int topLeftCorner, int topRightCorner, int bottomRightCorner, int bottomLeftCorner, int bgColor) {
        GradientDrawable shape = new GradientDrawable();
        // 设置四个角的角半径
        float[] radii = new float[8];
        radii[0] = topLeftCorner; // 左上角 x 半径
        radii[1] = topLeftCorner; // 左上角 y 半径
        radii[2] = topRightCorner; // 右上角 x 半径
        radii[3] = topRightCorner; // 右上角 y 半径
        radii[4] = bottomRightCorner; // 右下角 x 半径
        radii[5] = bottomRightCorner; // 右下角 y 半径
        radii[6] = bottomLeftCorner; // 左下角 x 半径
        radii[7] = bottomLeftCorner; // 左下角 y 半径
        shape.setCornerRadii(radii);
        // 设置矩形的背景颜色
        shape.setColor(bgColor);
        return shape;
    }

    /**
     * Radius and stroke width are raw pixels here; the fill always comes from
     * ColorsUtil.getAppBgWhiteOrBlackColor.
     */
    public static GradientDrawable setMyShapeStroke2(Context context, int startAngle, int strokeWidth, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (startAngle != 0)
            gradientDrawable.setCornerRadius(startAngle);
        if (strokeWidth != 0 && strokeColor != 0)
            gradientDrawable.setStroke(strokeWidth, strokeColor);
        gradientDrawable.setColor(ColorsUtil.getAppBgWhiteOrBlackColor(context));
        return gradientDrawable;
    }

    /***
     * @param setRadius
     * @param setColor
     * @param setAlpha 透明度
     * @return
     */
    public static GradientDrawable setMyShapeWithAlpha(int setRadius, int setColor, int setAlpha) {
        // Drawable.setAlpha takes 0 to 255 and fades the whole shape, fill included; setRadius is
        // in pixels.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(setRadius);
        gradientDrawable.setColor(setColor);
        gradientDrawable.setAlpha(setAlpha);
        return gradientDrawable;
    }

    /**
     * Pixel radius always applied; colour 0 skips the fill.
     */
    public static GradientDrawable setMyshape(int startAngle, int bgColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(startAngle);
        if (bgColor != 0)
            gradientDrawable.setColor(bgColor);
        return gradientDrawable;
    }

    /**
     * Rounds only the two top corners by 18dp: the first four radii entries are the top-left and
     * top-right x/y pairs, and the last four are 0.
     */
    public static GradientDrawable setMyshapeComicBg(Activity context) {
        int dp20px = ImageUtil.dp2px(context, 18);
        GradientDrawable shape = new GradientDrawable();
        float[] radii = new float[]{dp20px, dp20px, dp20px, dp20px, 0, 0, 0, 0};
        shape.setCornerRadii(radii);
        shape.setColor(ColorsUtil.getAppBgWhiteOrBlackColor(context));
        return shape;
    }


    /**
     * The dp form of setMyShapeStroke2: radius and stroke width are converted from dp, with the
     * same ColorsUtil fill.
     */
    public static GradientDrawable setMyshapeStroke(Context context, int startAngle, int strokeWidth, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (startAngle != 0)
            gradientDrawable.setCornerRadius(ImageUtil.dp2px(context, startAngle));
        if (strokeWidth != 0 && strokeColor != 0)
            gradientDrawable.setStroke(ImageUtil.dp2px(context, strokeWidth), strokeColor);
        gradientDrawable.setColor(ColorsUtil.getAppBgWhiteOrBlackColor(context));
        return gradientDrawable;
    }

    /**
     * Every value is used as given in pixels and the stroke is always set, so width 0 means no
     * visible border.
     */
    public static GradientDrawable setShapeStroke(int setRadiusTopLeft, int setRadiusTopRight, int setRadiusBottomRight, int setRadiusBottomLeft, int setStroke, int setStrokeColor, int setSolidColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        float[] radii = new float[8];
        radii[0] = setRadiusTopLeft; // 左上角 x 半径
        radii[1] = setRadiusTopLeft; // 左上角 y 半径
        radii[2] = setRadiusTopRight; // 右上角 x 半径
        radii[3] = setRadiusTopRight; // 右上角 y 半径
        radii[4] = setRadiusBottomRight; // 右下角 x 半径
        radii[5] = setRadiusBottomRight; // 右下角 y 半径
        radii[6] = setRadiusBottomLeft; // 左下角 x 半径
        radii[7] = setRadiusBottomLeft; // 左下角 y 半径
        gradientDrawable.setCornerRadii(radii);
        gradientDrawable.setColor(setSolidColor);
        gradientDrawable.setStroke(setStroke, setStrokeColor);
        return gradientDrawable;
    }

    /**
     * 获取主题背景渐变背景
     *
     * @return
     */
    public static GradientDrawable setVideoStoreTwoDrawable(Context mContext) {
        // The radius comes from the dp_16 dimension through the application context rather than
        // mContext; getDimensionPixelOffset truncates it to whole pixels.
        int radius = BWNApplication.applicationContext.getResources().getDimensionPixelOffset(R.dimen.dp_16);
        GradientDrawable gradientDrawable;

        // Top-to-bottom gradient from main_color_100 to main_color, rounded only on the two bottom
        // corners.
        int[] colors = new int[]{
                ContextCompat.getColor(mContext, R.color.main_color_100),
                ContextCompat.getColor(mContext, R.color.main_color)
        };

        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM , colors);

        float[] radii = new float[8];
        radii[0] = 0; // 左上角 x 半径
        radii[1] = 0; // 左上角 y 半径
        radii[2] = 0; // 右上角 x 半径
        radii[3] = 0; // 右上角 y 半径
        radii[4] = radius; // 右下角 x 半径
        radii[5] = radius; // 右下角 y 半径
        radii[6] = radius; // 左下角 x 半径
        radii[7] = radius; // 左下角 y 半径
        gradientDrawable.setCornerRadii(radii);

        return gradientDrawable;
    }
    public static GradientDrawable setVideoStoreTwoDrawable2(Context mContext ) {
        GradientDrawable gradientDrawable;

        // Both gradient stops are main_color, so the fill looks solid; the shape gets a uniform
        // dp_11 radius and a 1dp white_50 border.
        int[] colors = new int[]{
                ContextCompat.getColor(mContext, R.color.main_color),
                ContextCompat.getColor(mContext, R.color.main_color)
        };

        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM , colors);
        int radius = BWNApplication.applicationContext.getResources().getDimensionPixelOffset(R.dimen.dp_11);
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setStroke(ImageUtil.dp2px(mContext,1), ContextCompat.getColor(mContext, R.color.white_50));
        return gradientDrawable;
    }

    // 圆角固定为 22dp，dp 参数不参与计算
    public static void setMainDrawable(View view, int dp) {
        GradientDrawable gradientDrawable;
        // startAngle 0 gives a left-to-right gradient from main_color_s to main_color_e, with all
        // colours read through the application context.
        gradientDrawable = setGradient(ContextCompat.getColor(BWNApplication.applicationContext, R.color.main_color_s), ContextCompat.getColor(BWNApplication.applicationContext, R.color.main_color_e), ImageUtil.dp2px(BWNApplication.applicationContext, 22), 0);
        view.setBackground(gradientDrawable);
    }
    /**
     * Here main_color_s and main_color_e are colour resource ids resolved with ContextCompat, and
     * dp is the corner radius in dp.
     */
    public static void setMainDrawable(View view, int dp ,int main_color_s ,int main_color_e) {
        GradientDrawable gradientDrawable;
        gradientDrawable = setGradient(ContextCompat.getColor(BWNApplication.applicationContext, main_color_s), ContextCompat.getColor(BWNApplication.applicationContext, main_color_e), ImageUtil.dp2px(BWNApplication.applicationContext, dp), 0);
        view.setBackground(gradientDrawable);
    }

    public static void setGradient(Context context, View view) {
        GradientDrawable gradientDrawable;
        // A 50dp radius, converted to pixels, becomes the single corner radius of a left-to-right
        // main_color_s to main_color_e gradient.
        gradientDrawable = setGradient(ContextCompat.getColor(context, R.color.main_color_s), ContextCompat.getColor(context, R.color.main_color_e), ImageUtil.dp2px(context, 50), 0);
        view.setBackground(gradientDrawable);
    }

    public static GradientDrawable setMyShape(int MainAngle, int Angle0, float Angle1, float Angle2, float Angle3, float Angle4) {
        GradientDrawable shape = new GradientDrawable();

        // MainAngle is the corner radius in dp; the fill is main_color read through the
        // application context.
        shape.setCornerRadius(ImageUtil.dp2px(BWNApplication.applicationContext, MainAngle));

        // 设置矩形的背景颜色
        shape.setColor(ContextCompat.getColor(BWNApplication.applicationContext, R.color.main_color));

        return shape;
    }

    public static GradientDrawable setMyshape(int bgRadius, String listBgColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(bgRadius);
        // Color.parseColor accepts strings such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for text it cannot parse; bgRadius is in pixels.
        shape.setColor(Color.parseColor(listBgColor));
        return shape;
    }

    /**
     * @param context
     * @param bgRadius
     * @param strokeWidth 直线宽度
     * @param strokeColor 直线颜色
     * @param listBgColor 背景色
     * @return
     */
    public static GradientDrawable setMyshapeStroke(Context context, int bgRadius, int strokeWidth, int strokeColor, int listBgColor) {
        // All-dp variant: radius, stroke and fill are each skipped when 0, and the stroke also
        // needs a non-zero colour.
        GradientDrawable shape = new GradientDrawable();
        if (bgRadius != 0)
            shape.setCornerRadius(ImageUtil.dp2px(context, bgRadius));
        if (strokeWidth != 0 && strokeColor != 0)
            shape.setStroke(ImageUtil.dp2px(context, strokeWidth), strokeColor);
        if (listBgColor != 0)
            shape.setColor(listBgColor);
        return shape;
    }

    /**
     * Radius in dp and fill colour, each applied only when non-zero.
     */
    public static GradientDrawable setMyShape(Context context, int cornerRadius, int setColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (cornerRadius != 0)
            gradientDrawable.setCornerRadius(ImageUtil.dp2px(context, cornerRadius));
        if (setColor != 0)
            gradientDrawable.setColor(setColor);
        return gradientDrawable;
    }

    /**
     * Always a top-to-bottom gradient; Angle0 to Angle3 are pixel radii clockwise from top-left,
     * as in the seven-argument setGradient.
     */
    public static GradientDrawable setGradientCornerRadii(int startColor, int endColor, int Angle0, int Angle1, int Angle2, int Angle3) {
        // 定义渐变颜色数组
        int[] colors = {startColor, endColor};  // 调整的颜色值

        // 创建 GradientDrawable 对象
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);

        float[] radii = new float[8];
        radii[0] = Angle0; // 左上角 x 半径
        radii[1] = Angle0; // 左上角 y 半径
        radii[2] = Angle1; // 右上角 x 半径
        radii[3] = Angle1; // 右上角 y 半径
        radii[4] = Angle2; // 右下角 x 半径
        radii[5] = Angle2; // 右下角 y 半径
        radii[6] = Angle3; // 左下角 x 半径
        radii[7] = Angle3; // 左下角 y 半径
        gradientDrawable.setCornerRadii(radii);

        return gradientDrawable;
    }
}
