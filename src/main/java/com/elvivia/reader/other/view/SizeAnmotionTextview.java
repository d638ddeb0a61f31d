/*
 * Runs a pulsing scale animation on the text for as long as it is attached: each attach starts a
 * new animation, and detach clears it.
 */
package com.elvivia.reader.other.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Text (a buy button) that gently grows and shrinks, 100% to 108% and back, for as long as it is
 * on screen.
 */
public class SizeAnmotionTextview extends ArtFontsTextView {

    public SizeAnmotionTextview(@NonNull Context context) {
        super(context);
    }

    public SizeAnmotionTextview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeAnmotionTextview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The pivot is at the centre, so the text grows evenly on every side; the animation moves
        // only its drawing, not its layout bounds or touch area.
        ScaleAnimation animation = new ScaleAnimation(1f, 1.08f, 1f, 1.08f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(600);
        // Reverse with infinite repeats gives 600ms up and 600ms down, a 1.2s cycle.
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        startAnimation(animation);
    }

    @Override
    protected void onDetachedFromWindow() {
        clearAnimation();
        super.onDetachedFromWindow();
    }
}
