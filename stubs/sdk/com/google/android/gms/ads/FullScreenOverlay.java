// Part of the Google Mobile Ads stand-in (the SDK is not served): draws a full-screen ad over an
// activity's window, as a view added on top of its decor view, with a close button. Not a class
// of the real SDK.
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class FullScreenOverlay {
    private final Activity activity;
    private final FrameLayout root;
    private final TextView status;
    private boolean shown;

    /**
     * @param onBodyClick runs when the ad's body is tapped (may be null)
     * @param onClose     runs once, after the overlay has been removed by its close button
     */
    public FullScreenOverlay(@NonNull Activity activity, String title, String body,
                             Runnable onBodyClick, Runnable onClose) {
        this.activity = activity;
        root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        root.setClickable(true); // the app underneath gets no taps while the ad is up
        root.setContentDescription("Full-screen ad");

        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        column.addView(text(title, 22));
        column.addView(text(body, 14));
        status = text("", 16);
        column.addView(status);
        if (onBodyClick != null) {
            column.setOnClickListener(v -> onBodyClick.run());
        }
        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView close = text("Close", 16);
        int pad = dp(12);
        close.setPadding(pad, pad, pad, pad);
        close.setContentDescription("Close ad");
        close.setOnClickListener(v -> {
            if (dismiss() && onClose != null) {
                onClose.run();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    private TextView text(String s, int sp) {
        TextView tv = new TextView(activity);
        tv.setText(s);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private int dp(int v) {
        return Math.round(v * activity.getResources().getDisplayMetrics().density);
    }

    /** Puts the overlay on top of the activity's window; false when the window can't take it. */
    public boolean show() {
        if (shown || activity.isFinishing() || activity.isDestroyed() || activity.getWindow() == null) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        if (!(decor instanceof ViewGroup)) {
            return false;
        }
        ((ViewGroup) decor).addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.bringToFront();
        shown = true;
        return true;
    }

    public void setStatus(String s) {
        status.setText(s);
    }

    /** Removes the overlay; false if it was not shown. */
    public boolean dismiss() {
        if (!shown) {
            return false;
        }
        shown = false;
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return true;
    }
}
