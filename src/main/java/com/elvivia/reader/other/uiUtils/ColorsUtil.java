/*
 * Resolves colors and drawables that differ between the app's light and dark modes. Almost every
 * getter asks SystemUtil.isAppDarkMode and returns one of two color resources through
 * ContextCompat, so results follow the mode at call time and nothing is cached. The remaining
 * helpers replace alpha, parse color strings with a transparent fallback, tint an ImageView and
 * look up theme attributes.
 */
package com.elvivia.reader.other.uiUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.utils.SystemUtil;

public class ColorsUtil {


    /**
     * 获取背景颜色
     *
     * @param context
     * @return
     */
    public static int getAppBackGroundColor(Context context) {

        // In dark mode this shares C1F1F1F with getAppAdBgColor and getAppLineBgColor; only the
        // light-mode color differs.
        return ContextCompat.getColor(context, !SystemUtil.isAppDarkMode(context) ? R.color.F7F8FA : R.color.C1F1F1F);
    }

    public static int getAppAdBgColor(Context context) {

        return ContextCompat.getColor(context, !SystemUtil.isAppDarkMode(context) ? R.color.F7F7F7 : R.color.C1F1F1F);
    }

    public static int getAppLineBgColor(Context context) {

        return ContextCompat.getColor(context, !SystemUtil.isAppDarkMode(context) ? R.color.F9F9F9 : R.color.C1F1F1F);
    }

    public static int getAppBgF61B(Context context) {

        return ContextCompat.getColor(context, !SystemUtil.isAppDarkMode(context) ? R.color.F6F6F6 : R.color.C1B1B1B);
    }


    /**
     * Dark text C39383C in light mode and white in dark mode; getFontWhiteOrBlackColorNo below
     * returns the opposite pair.
     */
    public static int getFontWhiteOrBlackColor(Context context) {

        return ContextCompat.getColor(context, !SystemUtil.isAppDarkMode(context) ? R.color.C39383C :   R.color.white);
    }

    public static int getFontWhiteOrBlackColorNo(Context context) {

        // Inverse of the method above: white in light mode and C39383C in dark mode.
        return ContextCompat.getColor(context, SystemUtil.isAppDarkMode(context) ? R.color.C39383C :  R.color.white);
    }

    public static int getAppBgWhiteOrBlackColor(Context context) {

        return ContextCompat.getColor(context, !SystemUtil.isAppDarkMode(context) ?   R.color.white :R.color.C1B1B1B);
    }

    /**
     * This and the next three methods differ only in their light-mode resource; all four use
     * C2A2A2A in dark mode.
     */
    public static int getF6F7FC2AColor(Context context){
        return ContextCompat.getColor(context,SystemUtil.isAppDarkMode(context)? R.color.C2A2A2A: R.color.F6F7FC);
    }

    public static int getF4F5F7AColor(Context context){
        return ContextCompat.getColor(context,SystemUtil.isAppDarkMode(context)?R.color.C2A2A2A: R.color.F4F5F7);
    }

    public static int getF5F6F82AColor(Context context){
        return ContextCompat.getColor(context,SystemUtil.isAppDarkMode(context)?R.color.C2A2A2A: R.color.F5F6F8);
    }

    public static int getF4F5F9Color(Context context){
        return ContextCompat.getColor(context,SystemUtil.isAppDarkMode(context)?R.color.C2A2A2A: R.color.F4F5F9);
    }
    public static int getPayBgColor(Context context) {

        return ContextCompat.getColor(context, SystemUtil.isAppDarkMode(context) ?   R.color.C231E18:R.color.FFF7EB);
    }

    public static int getAppLineCorrectBgColor(Context context) {

        return ContextCompat.getColor(context, SystemUtil.isAppDarkMode(context) ?   R.color.C242017:R.color.FFF6EC);
    }
    public static int getAppLineErrorBgColor(Context context) {

        return ContextCompat.getColor(context, SystemUtil.isAppDarkMode(context) ?   R.color.C312323:R.color.FFEDED);
    }
    public static int getFont666(Context context){

        return ContextCompat.getColor(context, !SystemUtil.isAppDarkMode(context) ?   R.color.C666666 : R.color.white);
    }

    /**
     * Pairs the same two colors as getWhite2AColor but swapped: white in dark mode and C2A2A2A in
     * light mode.
     */
    public static int getFont2AColor(Context context){
        return ContextCompat.getColor(context,  SystemUtil.isAppDarkMode(context) ?   R.color.white: R.color.C2A2A2A);
    }

    /**
     * Ignores the context and the mode; the same placeholder is returned every time.
     */
    public static int getDefaultCover(Context context){
        return  R.mipmap.public_placeholder_image_v;
    }

    public static int getDefaultWidthCover(Context context){
        return  SystemUtil.isAppDarkMode(context) ?  R.mipmap.icon_def_black_image  : R.mipmap.icon_def_white_image ;
    }

    public static int getWhite2AColor(Context context){
        return ContextCompat.getColor(context,  SystemUtil.isAppDarkMode(context) ?  R.color.C2A2A2A:  R.color.white);
    }
    public static int getWhite1BColor(Context context){
        return ContextCompat.getColor(context,  SystemUtil.isAppDarkMode(context) ?  R.color.C1B1B1B : R.color.white);
    }


    /**
     * Same main_color resource in both modes.
     */
    public static int getLoginBgColor(Context context){
        return ContextCompat.getColor(context,  R.color.main_color);
    }


    /**
     * Replaces the alpha channel: ratio is scaled to 0-255 and clamped, then joined with the low
     * 24 bits of color. For example, ratio 0.5 gives 127 (0x7F), so 0xFF112233 becomes 0x7F112233.
     * Ratio 1.5 clamps to 255, and a negative ratio clamps to 0.
     */
    public static int getAlphaColor(float ratio, int color) {
        int newAlpha = Math.min(255, Math.max(0, (int) (ratio * 255)));
        // 计算新的 argb
        return (newAlpha << 24) + (0xffffff & color);
    }

    /**
     * 字体黑白适配
     *
     * @param context
     * @return
     */
    public static int getBlackWhiteColor(Context context, int black, int white) {
        // black and white are color resource ids, not colors; light mode resolves the white
        // argument and dark mode the black one.
        return ContextCompat.getColor(context, !SystemUtil.isAppDarkMode(context) ? white : black);
    }

    /**
     * 背景
     * @param context
     * @return
     */
    public static int getComfitBgColor(Context context){
        return ContextCompat.getColor(context, !SystemUtil.isAppDarkMode(context) ? R.color.F9F9F9 : R.color.C262626);
    }
    /**
     * 字体
     * @param context
     * @return
     */
    public static int getComfitTextBgColor(Context context){
        return ContextCompat.getColor(context, !SystemUtil.isAppDarkMode(context) ? R.color.B0B0B0 : R.color.C6C6C6C);
    }


    public static int get666999Color(Context context){
        return ContextCompat.getColor(context,!SystemUtil.isAppDarkMode(context)? R.color.C666666:R.color.C999999);
    }


    public static int get3C4A57(Context context){
        return ContextCompat.getColor(context,!SystemUtil.isAppDarkMode(context)? R.color.C3C4A57:R.color.white);
    }

    public static int getCommentBgColor(Context context){
        return ContextCompat.getColor(context, !SystemUtil.isAppDarkMode(context) ? R.color.F9F9F9 : R.color.C262626);
    }

    public static int getInviteCarouselColor(Context context){
        return ContextCompat.getColor(context, !SystemUtil.isAppDarkMode(context) ? R.color.FFFAE4 : R.color.C21200C);
    }

    public static int getSearchTypeBgColor(Context context){
        return ContextCompat.getColor(context, !SystemUtil.isAppDarkMode(context) ? R.color.F1F2F1 : R.color.C3B4044);
    }
    public static int getSearchBgColor(Context context){
        return ContextCompat.getColor(context, !SystemUtil.isAppDarkMode(context) ? R.color.F5F6F8 : R.color.C202020);
    }

    /**
     * 书架删除背景色
     * @param context
     * @return
     */
    public static int getShelfDeleteColor(Context context){
        return ContextCompat.getColor(context, !SystemUtil.isAppDarkMode(context) ? R.color.white_alpha_50 : R.color.C1F1F1F_alpha_50);
    }



    public static int getAudioProgressBgColor(Context context){
        return ContextCompat.getColor(context, !SystemUtil.isAppDarkMode(context) ? R.color.white_alpha_90 : R.color.C1F1F1F_alpha_10);
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" and some color names. Anything
     * it rejects, including null, falls back to the transparent resource from the application
     * context.
     */
    public static int parseColor(String colorStr){
        int color ;
        try {
            color = Color.parseColor(colorStr);
        }catch (Exception e){
            color = ContextCompat.getColor(BWNApplication.applicationContext, R.color.transparent);
        }

        return  color;
    }

    /**
     * 为ImageView设置Tint
     *
     * @param imageView 需要设置的ImageView
     */
    public static void setTintColor(ImageView imageView,int color) {
        // One color is applied for every view state, replacing any existing tint list.
        imageView.setImageTintList(ColorStateList.valueOf(color));
    }

    /**
     * 通过属性Attr获取当前的颜色值
     *
     * @param context
     * @param attr
     * @return
     */
    public static int getAttrColor(Context context, int attr) {
        // If the theme is null or the attribute does not resolve, typedValue.data stays 0, which
        // reads as fully transparent.
        TypedValue typedValue = new TypedValue();
        if (context.getTheme() != null){
            context.getTheme().resolveAttribute(attr, typedValue, true);
        }
        return typedValue.data;
    }

    /**
     * Same lookup as getAttrColor but without the null-theme guard.
     */
    public static int getBgFontColor(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }
}
