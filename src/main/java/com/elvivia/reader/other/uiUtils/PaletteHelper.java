/*
 * Derives colors for UI tinting. One method builds an ARGB int from a 0–1 alpha and a base color.
 * The other extracts one representative color from a bitmap asynchronously with Palette and hands
 * it to a callback. The two share no state.
 */
package com.elvivia.reader.other.uiUtils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.palette.graphics.Palette;

public class PaletteHelper {
    /**
     * Receives the picked color as a packed RGB int, at most once per setPaletteColor request.
     */
    public interface PaletteHelperColor{
        void getColor(int rgb);
    }

    //设置透明度的方法
    public static int getColorWithAlpha(float alpha, int baseColor) {
        // Alpha is clamped to 0..255 before shifting into the top byte. For example, 0.5 gives
        // 127, so 0x7F000000 plus the low bits of base 0xFF112233 gives 0x7F112233.
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    public static void setPaletteColor(Bitmap bitmap, final PaletteHelperColor listener) {
        // A null bitmap returns without ever calling the listener.
        if (bitmap == null) {
            return;
        }
        Palette.from(bitmap)
                .maximumColorCount(24)
                .generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(@NonNull Palette palette) {
                        // Dark swatches are tried first, then dominant, then vibrant and the
                        // lighter or muted ones; if every lookup is null the listener is never
                        // called.
                        Palette.Swatch vibrant = palette.getDarkVibrantSwatch();
                        if (vibrant == null) {
                            vibrant = palette.getDarkMutedSwatch();
                        }
                        if (vibrant == null) {
                            vibrant = palette.getDominantSwatch();
                        }
                        if (vibrant == null) {
                            vibrant = palette.getVibrantSwatch();
                        }
                        if (vibrant == null) {
                            vibrant = palette.getLightVibrantSwatch();
                        }
                        if (vibrant == null) {
                            vibrant = palette.getMutedSwatch();
                        }
                        if (vibrant == null) {
                            vibrant = palette.getLightMutedSwatch();
                        }
                        if (vibrant != null) {
                            listener.getColor(vibrant.getRgb());
                        }
                    }
                });
    }
}
