package com.elvivia.reader.other.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elvivia.reader.model.Announce;

import java.util.List;

/**
 * Broadcast strip: shows the announcements one line at a time, each line scrolling sideways when
 * it is too long, and slides up to the next one every few seconds (looping). A tap on a line tells
 * the click listener which one it was.
 */
public class MarqueeTextView extends FrameLayout {

    private static final int FLIP_INTERVAL = 3000;
    private final ViewFlipper viewFlipper;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewFlipper = new ViewFlipper(context);
        viewFlipper.setFlipInterval(FLIP_INTERVAL);
        addView(viewFlipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * @param announces     the lines, shown in order
     * @param textColor     colour of the text
     * @param textSize      text size in sp
     * @param clickListener told of a tap on a line (may be null)
     */
    public void setTextArraysAndClickListener(List<Announce> announces, int textColor, int textSize, final MarqueeTextViewClickListener clickListener) {
        viewFlipper.stopFlipping();
        viewFlipper.removeAllViews();
        if (announces == null || announces.isEmpty()) {
            return;
        }
        for (int i = 0; i < announces.size(); i++) {
            final int position = i;
            TextView textView = new TextView(getContext());
            textView.setText(announces.get(i).getTitle());
            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setMarqueeRepeatLimit(-1);
            textView.setSelected(true);
            if (clickListener != null) {
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onClick(v, position);
                    }
                });
            }
            viewFlipper.addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (announces.size() > 1) {
            viewFlipper.setInAnimation(slide(1f, 0f));
            viewFlipper.setOutAnimation(slide(0f, -1f));
            viewFlipper.startFlipping();
        }
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }
}
