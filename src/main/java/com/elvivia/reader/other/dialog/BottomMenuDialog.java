/*
 * Builds a bottom-anchored menu dialog with one row per string in str, plus a separate cancel
 * button. Each row is inflated from an item layout at a fixed 54dp height, and the divider is
 * hidden on the last row. Tapping a row reports its index and label to itemClickListener and then
 * dismisses. The Dialog is kept in the public bottomDialog field so the listeners can dismiss it,
 * and each call replaces it. The window spans the full screen width, sits at the bottom and uses
 * the AnimBottom animation.
 */
package com.elvivia.reader.other.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.view.screcyclerview.SCOnItemClickListener;
import com.elvivia.reader.utils.ScreenSizeUtils;

public class BottomMenuDialog {
    public void showBottomMenuDialog(final Activity activity, final String str[], final SCOnItemClickListener itemClickListener) {
        bottomDialog = new Dialog(activity, R.style.BottomDialog);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_bottommenu, null);
        LinearLayout dialogBottommenuLayout=(LinearLayout)contentView.findViewById(R.id.dialog_bottommenu_layout);
        LayoutInflater from = LayoutInflater.from(activity);
        // An empty array adds no rows, leaving only the cancel button. A null array throws here.
        for(int i=0;i<str.length;i++){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,ImageUtil.dp2px(activity,54));
            View view = from.inflate(R.layout.item_dialog_bottommenu, null);
            TextView dialogBottommenuText=(TextView) view.findViewById(R.id.dialog_bottommenu_text);
            View dialogBottommenuView=(View) view.findViewById(R.id.dialog_bottommenu_view);
            // Only the final row loses its divider. With three items, rows 0 and 1 keep theirs.
            if (i==str.length-1){
                dialogBottommenuView.setVisibility(View.GONE);
            }
            dialogBottommenuText.setText(str[i]);
            dialogBottommenuLayout.addView(view,layoutParams);
            // Copied into a final local so each anonymous listener captures its own iteration's
            // index.
            final int position=i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The first argument is always 0. The second is the row index and the third is
                    // that row's label.
                    itemClickListener.OnItemClickListener(0,position,str[position]);
                    bottomDialog.dismiss();
                }
            });
        }
        dialogBottommenuLayout.setBackground(MyShape.setMyShape(activity,10,
                ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        TextView dialogBottommenuCancle=(TextView) contentView.findViewById(R.id.dialog_bottommenu_cancle);
        dialogBottommenuCancle.setTextColor(ContextCompat.getColor(activity,R.color.C889099));
        dialogBottommenuCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });
        dialogBottommenuCancle.setBackground(MyShape.setMyShape(activity,10,
                ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        bottomDialog.setContentView(contentView);
        // Read only after setContentView has attached contentView. A view inflated with a null
        // parent has no layout params until it is added to the window.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        // Forces the sheet to the full screen width.
        layoutParams.width = ScreenSizeUtils.getInstance(activity).getScreenWidth();
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        bottomDialog.show();
        bottomDialog.onWindowFocusChanged(false);
        bottomDialog.setCanceledOnTouchOutside(true);
    }
    /**
     * Holds the dialog from the most recent showBottomMenuDialog call. It is null until the first
     * call.
     */
    public Dialog bottomDialog;
}
