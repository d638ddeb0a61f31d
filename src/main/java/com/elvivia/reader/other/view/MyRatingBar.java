/*
 * Row of star images that shows a rating and can take a tapped score. The constructor reads size,
 * spacing, clickability and colour style from XML attributes, then builds the stars once in init.
 * Taps fill stars up to the tapped one and pass the count to a BookScore listener. setRating
 * repaints existing stars from a ten-point value, using a half-star image for any fractional star.
 */
package com.elvivia.reader.other.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.elvivia.reader.R;

public class MyRatingBar extends LinearLayout {
    /**
     * Star width and height in pixels; zero from XML means both fall back to the dp_12 dimension
     * in init.
     */
    private int MyWidth;
    private int MyHeight;
    private int numStars = 5;
    private int rightMargin;
    private int starNum = 0;
    /**
     * Zero selects the plain full and half images; any other value selects the yellow ones.
     */
    private int starStyle = 0;
    private final boolean starClickable;
    /**
     * Last value given to setRating after clamping below zero, not the number of stars tapped.
     */
    private float rating = 1f;
    private float stepSize = (float) 0.5;

    public MyRatingBar(Context context) {
        this(context, null);
    }

    /**
     * Runs only from the constructor, so later calls to setNumStars, setMyWidth or setMyHeight do
     * not add, remove or resize stars.
     */
    private void init() {
        if (MyWidth == 0) {
            MyWidth = MyHeight = getResources().getDimensionPixelOffset(R.dimen.dp_12);
        }
        if (rightMargin == 0) {
            // Default spacing is a sixth of the star height, e.g. a 36 px star gives a 6 px gap.
            rightMargin = MyHeight / 6;
        }

        for (int i = 0; i < numStars; i++) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.mipmap.ic_star_border);
            LayoutParams layoutParams = new LayoutParams(MyWidth, MyHeight);
            // Only gaps between stars get a margin, so the last star ends flush with the row.
            if (i < numStars - 1) {
                layoutParams.rightMargin = rightMargin;
            }

            if (starClickable) {
                final int position = i;
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stars are zero-based here, so tapping the third star (position 2) fills
                        // children 0 to 2 and clears the rest.
                        for (int i = 0; i <= position; i++) {
                            ImageView only = (ImageView) getChildAt(i);
                            only.setImageResource(starStyle == 0 ? R.mipmap.ic_star_full : R.mipmap.ic_star_full_yellow);
                        }
                        for (int i = position + 1; i < 5; i++) {
                            ImageView only = (ImageView) getChildAt(i);
                            only.setImageResource(R.mipmap.ic_star_border);
                        }
                        // Reported score is one-based: the tapped star's position plus one.
                        starNum = position + 1;
                        if (bookScore != null)
                            bookScore.bookScore(starNum);

                    }
                });
            }
            addView(imageView, layoutParams);
        }
    }

    public BookScore getBookScore() {
        return bookScore;
    }

    public int getMyHeight() {
        return MyHeight;
    }

    public int getMyWidth() {
        return MyWidth;
    }

    public int getNumStars() {
        return numStars;
    }

    public float getRating() {
        return rating;
    }

    public float getStepSize() {
        return stepSize;
    }

    public void setBookScore(BookScore bookScore) {
        this.bookScore = bookScore;
    }

    public void setMyHeight(int myHeight) {
        MyHeight = myHeight;
    }

    public void setMyWidth(int myWidth) {
        MyWidth = myWidth;
    }

    public void setNumStars(int numStars) {
        this.numStars = numStars;
    }

    /**
     * Takes a value on a ten-point scale and halves it into stars, capped at five. Example: 7
     * gives 3.5, so stars one to three are full, star four is half and star five is empty; 8 gives
     * 4.0, whose text ends in 0, so no half star is drawn.
     */
    public void setRating(float rating) {
        if(rating < 0)
            rating = 0f;
        this.rating = rating;
        float stars = rating / 2;
        if(stars > 5)
            stars = 5;
        // a fractional part means the next star is drawn half filled
        boolean half_num = !String.valueOf(stars).endsWith("0");

        // Reads children 0 to 4 directly, so it relies on init having added at least five stars.
        for (int i = 1; i < 6; i++) {
            ImageView star = (ImageView) getChildAt(i-1);
                if(i <= stars){
                    star.setImageResource(starStyle == 0 ? R.mipmap.ic_star_full : R.mipmap.ic_star_full_yellow);
                }else {
                    if(half_num) {
                        star.setImageResource(starStyle == 0 ? R.mipmap.ic_star_secondary : R.mipmap.ic_star_secondary_yellow);
                        // Cleared after use so that only the first star past the whole count is
                        // drawn as a half.
                        half_num = false;
                    }else {
                        star.setImageResource(R.mipmap.ic_star_border);
                    }
                }
        }
    }

    public void setStepSize(float stepSize) {
        this.stepSize = stepSize;
    }





    private BookScore bookScore;

    public MyRatingBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRatingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);

    }

    /**
     * Styleable values are read by index: 0 height, 1 width, 4 spacing, 5 colour style, 6
     * clickability. They must be read before init, which uses them to size and wire the stars.
     */
    public MyRatingBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyRatingBar);
        MyWidth = typedArray.getDimensionPixelOffset(1, 0);
        MyHeight = typedArray.getDimensionPixelOffset(0, 0);
        rightMargin = typedArray.getDimensionPixelOffset(4, 0);
        starClickable = typedArray.getBoolean(6, false);
        starStyle = typedArray.getInteger(5, 0);
        init();
        typedArray.recycle();
    }

    /**
     * Receives the one-based number of the tapped star.
     */
    public interface BookScore {
         void bookScore(int score);
    }

}
