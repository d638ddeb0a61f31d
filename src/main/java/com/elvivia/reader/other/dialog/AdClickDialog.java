/*
 * Builds and shows a centered modal dialog that offers a route to the VIP recharge screen. The
 * single static method inflates the layout, gives it a rounded themed background, sizes the window
 * and wires two buttons: one starts VipRechargeActivity and then dismisses, the other only
 * dismisses. Each call creates a new Dialog, and nothing is kept between calls.
 */
package com.elvivia.reader.other.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elvivia.reader.R;
import com.elvivia.reader.other.activity.VipRechargeActivity;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.utils.ScreenSizeUtils;

public class AdClickDialog {
    public static void showDialog(Activity activity){
        final Dialog dialog=new Dialog(activity, R.style.NormalDialogStyle);
        View view = View.inflate(activity, R.layout.dialog_ad_click, null);
        view.setBackground(MyShape.setMyshape(ImageUtil.dp2px(activity,5),
                ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // The window's attributes are read, changed and written back through setAttributes so the
        // new size and gravity take effect.
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 80% of the screen width, truncated to int. For example, a 1080px screen gives
        // 864px. Height follows the content.
        lp.width =(int)(ScreenSizeUtils.getInstance(activity).getScreenWidth()
                *0.8f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Tapping outside the dialog dismisses it as well as the close view.
        dialog.setCanceledOnTouchOutside(true);
        TextView ad_click_goto_vip=view.findViewById(R.id.ad_click_goto_vip);
        View dialog_ad_click_finish=view.findViewById(R.id.dialog_ad_click_finish);

        // Pill-shaped two-colour gradient with a 30dp corner radius.
        ad_click_goto_vip.setBackground(MyShape.setGradient(Color.parseColor("#f4d2b2"),
                Color.parseColor("#cc986e"),ImageUtil.dp2px(activity,30),0));
        ad_click_goto_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is a final local so this listener can close it after launching the
                // recharge screen.
                activity.startActivity(new Intent(activity, VipRechargeActivity.class));
                dialog.dismiss();
            }
        });

        dialog_ad_click_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


}
