/*
 * Top-of-screen toast drawn in a PopupWindow and held as a lazily created singleton. MakeText
 * inflates a dark or light layout, replaces any previous popup and shows the new one at once. show
 * then schedules an automatic dismissal after times milliseconds through handler message 100.
 * clear cancels that message, dismisses the popup and drops both the activity and the singleton,
 * so the next getInstance builds a new object.
 */
package com.elvivia.reader.other.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvivia.reader.R;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.utils.SystemUtil;

public class ZToast {

    private Activity mActivity;
    private View inflate;
    private static ZToast mToastInstance;
    private PopupWindow toastDialog;
    private RelativeLayout dialog_toast_lay;
    private TextView toast_content;
    private ImageView toast_icon;
    /**
     * Called from every dismissal of the popup, whether it times out, is replaced or is cleared.
     */
    private MyToast.ToastDismissListener listener;

    private long times;

    public static ZToast getInstance() {
        if (mToastInstance == null) {
            mToastInstance = new ZToast();
        }
        return mToastInstance;
    }

    public ZToast MakeText(Activity mActivity, String mText, long times, int icon, MyToast.ToastDismissListener listener) {
        this.mActivity = mActivity;
        this.times = times;
        this.listener = listener;


        // Only one popup exists at a time; the previous one is dismissed before the new layout is
        // built.
        if (toastDialog != null) {
            toastDialog.dismiss();
            toastDialog = null;
        }


        LayoutInflater mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflate = mInflater.inflate(SystemUtil.isAppDarkMode(mActivity) ? R.layout.dialog_toast_black : R.layout.dialog_toast_white, null);
        dialog_toast_lay = inflate.findViewById(R.id.dialog_toast_layout);
        toast_content = inflate.findViewById(R.id.tv_content);
        toast_icon = inflate.findViewById(R.id.iv_icon);


        // Measuring with unspecified specs gives the layout's natural height before it is attached
        // to any window.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        dialog_toast_lay.measure(w, h);
        int btnHeight = dialog_toast_lay.getMeasuredHeight();

        // Full width, and tall enough for the content plus the status bar, since the popup is
        // unclipped and anchored at the top.
        toastDialog = new PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, btnHeight + getStatusBarHeight());
        toast_content.setText(mText);
        toast_icon.setImageResource(icon);
        toastDialog.setFocusable(false);
        toastDialog.setClippingEnabled(false);
        toastDialog.setOutsideTouchable(true);
        toastDialog.setAnimationStyle(R.style.popmenu_animation);
        toastDialog.showAtLocation(new View(mActivity), Gravity.TOP, 0, 0);
        toastDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        // Returns the singleton so that show() can be chained to start the timeout.
        return mToastInstance;
    }


    public void clear() {
        if(handler!=null){
            handler.removeMessages(100);
            handler=null;
        }

        if (toastDialog != null) {
            toastDialog.dismiss();
            toastDialog = null;
        }
        if (mActivity != null) {
            mActivity = null;
        }

        if (mToastInstance != null) {
            mToastInstance = null;
        }

    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    if (toastDialog != null && toastDialog.isShowing()) {
                        toastDialog.dismiss();
                    }
                    toastDialog = null;
                    break;

            }
        }
    };

    /**
     * Looks up the platform status_bar_height dimension; if it is missing, -1 is returned and the
     * popup becomes one pixel shorter than its content.
     */
    public int getStatusBarHeight() {
        int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return mActivity.getResources().getDimensionPixelSize(resourceId);
        }
        return -1;
    }


    /**
     * Works only after MakeText; removing a pending message first restarts the timer, so times =
     * 2000 dismisses about two seconds after the latest call.
     */
    public ZToast show() {
        if (mActivity != null && toastDialog != null) {
            if (toastDialog.isShowing()) {

            }
            handler.removeMessages(100);
            handler.sendEmptyMessageDelayed(100, times);
        }

        return mToastInstance;
    }


}
