package com.elvivia.reader.other.view;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Text that shows collapsed to a few lines (collapsedLines, 3 by default) with an ellipsis, or
 * expanded in full. After setAutoText has laid the text out, it tells the caller whether the
 * full text is longer than the collapsed lines and whether the view is collapsed, so the caller
 * can show its "more" control.
 */
public class AutoTextView extends ArtFontsTextView {

    public interface SetAutoTextOver {
        /**
         * @param isAutoText    the full text takes more lines than the collapsed view shows
         * @param isSetAutoText the view is collapsed (false once expanded)
         */
        void setAutoTextOver(boolean isAutoText, boolean isSetAutoText);
    }

    public int collapsedLines = 3;

    public AutoTextView(@NonNull Context context) {
        super(context);
    }

    public AutoTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param text   the text; null shows nothing
     * @param expand true shows all lines, false collapses to collapsedLines
     * @param over   told, once the view has a width, how the text fits (may be null)
     */
    public void setAutoText(String text, final boolean expand, final SetAutoTextOver over) {
        final String content = text == null ? "" : text;
        setEllipsize(expand ? null : TextUtils.TruncateAt.END);
        setMaxLines(expand ? Integer.MAX_VALUE : collapsedLines);
        setText(content);
        if (over == null) {
            return;
        }
        if (getWidth() > 0) {
            over.setAutoTextOver(isLongerThanCollapsed(content), !expand);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    over.setAutoTextOver(isLongerThanCollapsed(content), !expand);
                }
            });
        }
    }

    private boolean isLongerThanCollapsed(String content) {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (width <= 0 || content.isEmpty()) {
            return false;
        }
        Layout layout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout = StaticLayout.Builder.obtain(content, 0, content.length(), getPaint(), width)
                    .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                    .setIncludePad(getIncludeFontPadding())
                    .build();
        } else {
            layout = new StaticLayout(content, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        }
        return layout.getLineCount() > collapsedLines;
    }
}
