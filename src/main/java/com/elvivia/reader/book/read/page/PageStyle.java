/*
 * Enumerates reading themes. Each theme holds three Android color resource IDs for background,
 * font and dialog, which are set in the constructor and returned by getters. Callers must resolve
 * these IDs to actual colors.
 */
package com.elvivia.reader.book.read.page;

import androidx.annotation.ColorRes;

import com.elvivia.reader.R;

public enum PageStyle {
    BG_WHITE(R.color.white, R.color.black, R.color.FCFAFA),
    BG_YELLOW(R.color.F9F1E5, R.color.black, R.color.ECD6B4),
    BG_BLACK(R.color.black, R.color.white,R.color.black),
    BG_1(R.color.D6EAD5, R.color.C455148,R.color.D1E6CE),
    /**
     * NIGHT uses the same three color resources as BG_BLACK.
     */
    NIGHT(R.color.black, R.color.white,R.color.black);
    private int bgColor;
    private int fontColor;
    private int dialogColor;

    PageStyle(@ColorRes int bgColor, @ColorRes int fontColor, @ColorRes int dialogColor) {
        this.bgColor = bgColor;
        this.fontColor = fontColor;
        this.dialogColor = dialogColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getDialogColor() {
        return dialogColor;
    }

    public int getFontColor() {
        return fontColor;
    }
}
