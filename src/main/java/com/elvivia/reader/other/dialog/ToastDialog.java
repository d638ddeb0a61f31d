/*
 * A toast shown as a full-width dialog at the top of the screen, with an optional icon and a
 * message, a layout chosen by dark mode and a height of the notch height plus 60 dp. Callers chain
 * setIcon and setMsg, then show; show fills the views after super.show, because onCreate, where
 * views are bound, runs during the first show. show(Activity, ToastDialog) skips finishing or
 * destroyed activities and sets up ImmersionBar; dismiss(Activity, ToastDialog) tears it down and
 * closes the dialog.
 */
package com.elvivia.reader.other.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.elvivia.reader.R;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.utils.SystemUtil;

public class ToastDialog extends Dialog {

    /**
     * A drawable resource id; zero hides the icon view.
     */
    private int icon;
    private String msg;

    private RelativeLayout toast_layout;

    private ImageView toast_icon;
    private TextView toast_content;

    public ToastDialog(@NonNull Context context) {
        super(context, R.style.ToastDialog);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SystemUtil.isAppDarkMode(getContext())) {
            setContentView(R.layout.dialog_toast_black);
        } else {
            setContentView(R.layout.dialog_toast_white);
        }
        setCanceledOnTouchOutside(false);
        // Views must be bound here before toast_layout is resized below.
        bindView(getWindow().getDecorView().getRootView());
        ViewGroup.LayoutParams lp = toast_layout.getLayoutParams();
        // Height covers the notch plus 60 dp; e.g. a notch height of 0 at 3 px per dp gives 180
        // px.
        lp.height = Constant.NotchHeight + ImageUtil.dp2px(getContext(), 60);
        toast_layout.setLayoutParams(lp);
        // Tapping the toast closes it; outside taps do not, per setCanceledOnTouchOutside(false).
        toast_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.TOP;
            // Assignment replaces all existing window flags; FLAG_NOT_FOCUSABLE keeps key focus
            // and touches outside the toast with the window beneath.
            lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            window.setAttributes(lp);
        }
    }

    private void bindView(View v) {
        toast_layout = v.findViewById(R.id.dialog_toast_layout);
        toast_icon = v.findViewById(R.id.iv_icon);
        toast_content = v.findViewById(R.id.tv_content);
    }

    /**
     * Called after every show, so values set between shows are applied each time.
     */
    private void initView() {
        if (icon != 0) {
            toast_icon.setVisibility(View.VISIBLE);
            toast_icon.setImageResource(icon);
        } else {
            toast_icon.setVisibility(View.GONE);
        }
        toast_content.setText(msg);
    }

    public int getIcon() {
        return icon;
    }

    public ToastDialog setIcon(@DrawableRes int icon) {
        this.icon = icon;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public ToastDialog setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    @Override
    public void show() {
        // super.show runs onCreate on first display, so the views exist before initView uses them.
        super.show();
        initView();
    }

    /**
     * Returns this whether or not the dialog was shown; errors from show are logged and dropped.
     */
    public ToastDialog show(Activity context, ToastDialog dialog) {
        if (null != context && !context.isFinishing() && !context.isDestroyed()) {
            ImmersionBar.with(context, dialog)
                    .init();
            try {
                show();
            } catch (Exception e) {
                MyToast.Log("toastDialog_show_error", e.getMessage());
            }
        }
        return this;
    }

    /**
     * Does nothing if the activity is null or finishing, and any exception is swallowed.
     */
    public void dismiss(Activity context, ToastDialog dialog) {
        try {
            if (null != context && !context.isFinishing()) {
                ImmersionBar.destroy(context, dialog);
                dismiss();
            }
        } catch (Exception e) {

        }
    }

}
