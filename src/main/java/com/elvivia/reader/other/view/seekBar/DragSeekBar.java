/*
 * A horizontal slider whose progress is set in code or by a touch drag. onDraw and progressAt use
 * the same geometry. The usable track runs from the left padding plus the thumb radius to the
 * right padding minus that radius, so a drawn thumb position and a touched x map to the same
 * progress. Every touch goes through moveTo, which recomputes progress and only redraws and
 * notifies when the rounded value changes.
 */
package com.elvivia.reader.other.view.seekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;

/**
 * Seek bar dragged by the finger: a rounded track, the filled part up to the thumb in the app's
 * main colour, and a round thumb. The progress runs from 0 to maxProgress (100 unless set). A
 * drag tells the listener onStart, then onProgressChanged(maxProgress, progress) as it moves and
 * onStop(maxProgress, progress) when the finger lifts. setProgress moves the thumb without telling
 * the listener.
 */
public class DragSeekBar extends View {

    public interface DragProgressListener {
        void onStart();

        void onProgressChanged(int maxProgress, int progress);

        void onStop(int maxProgress, int progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int progressColor;
    private final int trackColor = Color.parseColor("#E5E5E5");
    private int maxProgress = 100;
    private int progress;
    private DragProgressListener dragProgressListener;

    public DragSeekBar(Context context) {
        this(context, null);
    }

    public DragSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressColor = ContextCompat.getColor(context, R.color.main_color);
    }

    public void setDragProgressListener(DragProgressListener dragProgressListener) {
        this.dragProgressListener = dragProgressListener;
    }

    public void setMaxProgress(int maxProgress) {
        // The floor of 1 keeps the divisions by maxProgress in onDraw and progressAt from dividing
        // by zero. Progress is pulled down so it never exceeds the new maximum.
        this.maxProgress = Math.max(1, maxProgress);
        progress = Math.min(progress, this.maxProgress);
        invalidate();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped. For example, with maxProgress 100, a value of 150
        // becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(maxProgress, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    private float thumbRadius() {
        // The radius is 9dp but never more than half the view's height, so the thumb fits
        // vertically. For example, at density 2 and a height of 12px it is 6px, not 18px.
        return Math.min(getHeight() / 2f, 9 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 200dp by 24dp, and resolveSize lets an exact or smaller parent
        // constraint win.
        setMeasuredDimension(resolveSize((int) (200 * density), widthMeasureSpec), resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = thumbRadius();
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        // Nothing is drawn when padding and the thumb leave no track width.
        if (right <= left) {
            return;
        }
        float cy = getHeight() / 2f;
        // The track's half-height is a quarter of the thumb radius, and never less than 1px.
        float trackHalf = Math.max(1f, radius / 4f);
        // The thumb centre is placed linearly along the track. For example, left 20, right 220 and
        // progress 25 of 100 give x = 70.
        float x = left + (right - left) * progress / maxProgress;
        paint.setColor(trackColor);
        rect.set(left, cy - trackHalf, right, cy + trackHalf);
        canvas.drawRoundRect(rect, trackHalf, trackHalf, paint);
        paint.setColor(progressColor);
        rect.set(left, cy - trackHalf, x, cy + trackHalf);
        canvas.drawRoundRect(rect, trackHalf, trackHalf, paint);
        // The circle is filled white and then stroked in the progress colour, which draws a ring
        // thumb over the track.
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, cy, radius, paint);
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1f, radius / 5f));
        canvas.drawCircle(x, cy, radius, paint);
        // The style goes back to FILL because the paint is reused, and the next onDraw starts with
        // filled shapes.
        paint.setStyle(Paint.Style.FILL);
    }

    private int progressAt(float touchX) {
        float radius = thumbRadius();
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        if (right <= left) {
            // With no track width, the touch leaves the current progress unchanged.
            return progress;
        }
        // The touch x is clamped to the track ends, so dragging past either side pins progress at
        // 0 or maxProgress. For example, left 20, right 220 and touchX 120 give fraction 0.5 and
        // progress 50 of 100.
        float fraction = Math.max(0f, Math.min(1f, (touchX - left) / (right - left)));
        return Math.round(fraction * maxProgress);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This stops scrolling parents from taking over the drag. The request is released
                // on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (dragProgressListener != null) {
                    dragProgressListener.onStart();
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The final position is applied before onStop, so the listener receives the
                // progress at lift.
                moveTo(event.getX());
                getParent().requestDisallowInterceptTouchEvent(false);
                if (dragProgressListener != null) {
                    dragProgressListener.onStop(maxProgress, progress);
                }
                return true;
        }
        // Any other action falls back to View's default handling.
        return super.onTouchEvent(event);
    }

    private void moveTo(float x) {
        int newProgress = progressAt(x);
        // Redraw and notification happen only on a change, so moves within one step are silent.
        if (newProgress != progress) {
            progress = newProgress;
            invalidate();
            if (dragProgressListener != null) {
                dragProgressListener.onProgressChanged(maxProgress, progress);
            }
        }
    }
}
