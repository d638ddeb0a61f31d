/*
 * A RecyclerView that, when USE_Horizontal or USE_vertical is set, stops up to three ancestor
 * levels from intercepting a drag along the kept axis and hands it back to them otherwise. With
 * both flags false it acts like a plain RecyclerView. USE_Horizontal wins when both are set.
 * onInterceptTouchEvent and onTouchEvent share the down coordinates and the isACTION_MOVE flag,
 * which decides whether onTouchEvent may release the ancestors.
 */
package com.elvivia.reader.other.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalRecyclerView extends RecyclerView {
    public boolean USE_Horizontal;//true: keeps horizontal drags from the parents
    public boolean USE_vertical;//true: keeps vertical drags from the parents (when USE_Horizontal is false)

    public boolean OnScrollTopFirst;
    public boolean OnScrollTopLast;
    LinearLayoutManager linearLayoutManager;

    public HorizontalRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Touch-down coordinates, recorded again on each ACTION_DOWN, against which every move is
     * measured.
     */
    private float startX;
    private float startY;
    /**
     * Ancestors are looked up on the first request and then kept for every later call.
     */
    public ViewParent viewParent;
    public ViewParent viewParentRoot;
    public ViewParent viewParentRootMax;

    // Passes the request up to three ancestor levels
    public void myRequestDisallowInterceptTouchEvent(boolean b) {
        if (viewParent == null) viewParent = getParent();
        if (viewParent != null) {
            viewParent.requestDisallowInterceptTouchEvent(b);
            if (viewParentRoot == null) viewParentRoot = viewParent.getParent();
            if (viewParentRoot != null) {
                viewParentRoot.requestDisallowInterceptTouchEvent(b);
                if (viewParentRootMax == null) viewParentRootMax = viewParentRoot.getParent();
                if (viewParentRootMax != null) {
                    viewParentRootMax.requestDisallowInterceptTouchEvent(b);
                }
            }
        }
    }

    public HorizontalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // An override of this empty hook runs before the subclass's field initializers.
        onScrollStateChanged();
    }

    public void onScrollStateChanged() {
    }

    /**
     * Set by every intercept call and cleared by the next move in onTouchEvent.
     */
    public boolean isACTION_MOVE;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        isACTION_MOVE = true;
        if (USE_Horizontal || USE_vertical) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN: {//当手按下的时候
                    startX = e.getX();
                    startY = e.getY();
                    // The ancestors are claimed on down, before the drag direction is known.
                    myRequestDisallowInterceptTouchEvent(true);
                    break;
                }
                case MotionEvent.ACTION_UP: {//当手松开的时候
                    myRequestDisallowInterceptTouchEvent(false);
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {//当全部分结束的时候
                    myRequestDisallowInterceptTouchEvent(false);
                    break;
                }
            }

            // Example in horizontal mode: dx=30 and dy=10 keep the drag, while dx=5 and dy=20
            // release it. Equal distances release it in either mode.
            if (e.getAction() == MotionEvent.ACTION_MOVE) {
                float endX = e.getX();
                float endY = e.getY();

                if (USE_Horizontal) {
                    boolean USE = (Math.abs(endX - startX) > Math.abs(endY - startY));
                    if (USE) myRequestDisallowInterceptTouchEvent(true);
                    else myRequestDisallowInterceptTouchEvent(false);
                } else {
                    boolean USE = Math.abs(endX - startX) < Math.abs(endY - startY);
                    if (USE) myRequestDisallowInterceptTouchEvent(true);
                    else myRequestDisallowInterceptTouchEvent(false);
                }
            }
        }

        // Whether this view itself intercepts is still left to RecyclerView.
        return super.onInterceptTouchEvent(e);

    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (USE_Horizontal || USE_vertical) {
            int action = e.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    startX = e.getX();
                    startY = e.getY();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float endX = e.getX();
                    float endY = e.getY();
                    // Only a move along the axis the mode does not keep can release the
                    // ancestors here.
                    boolean USE = USE_Horizontal
                            ? (Math.abs(endX - startX) < Math.abs(endY - startY))
                            : (Math.abs(endX - startX) > Math.abs(endY - startY));
                    // If the intercept step ran for this move, it has already decided, so no
                    // release happens here. Later moves that reach only onTouchEvent can release
                    // the ancestors when the drag turns to the other axis.
                    if (!isACTION_MOVE) {
                        if (USE)
                            myRequestDisallowInterceptTouchEvent(false);
                    }
                    // Clearing the flag makes the next move that skips onInterceptTouchEvent take
                    // the release path.
                    isACTION_MOVE = false;
                    break;
                }
            }

        }

        // The event is always handed on to RecyclerView, so scrolling itself is unchanged.
        return super.onTouchEvent(e);
    }
}
