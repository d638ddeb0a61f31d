/*
 * Shows the bookshelf's bottom menu with four actions: open the wait-for-free book list, open
 * language settings, enter shelf edit mode, and toggle the shelf layout mode. Actions that change
 * the shelf are not applied here; they are posted on the default EventBus for whichever screen
 * listens. The layout mode is read from and written to the isLinearLayoutMode preference, so the
 * choice persists between openings. Every tap accepted by Constant.CanOnClick closes the dialog
 * after its action runs.
 */
package com.elvivia.reader.book.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseDialogFragment;
import com.elvivia.reader.book.activity.BookListActivity;
import com.elvivia.reader.common.report.entity.ReportCommonParams;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.eventbus.ShelfDeleteRefresh;
import com.elvivia.reader.model.ShelfListMode;
import com.elvivia.reader.other.dialog.LanguageSettingDialog;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.SharedUtils;

import org.greenrobot.eventbus.EventBus;

public class ShelfMenuDialog extends BaseDialogFragment {

    private LinearLayout dialog_shelf_menu_lay;
    private LinearLayout dialog_shelf_language_lay;
    private LinearLayout dialog_shelf_EditBooks_lay;
    private LinearLayout dialog_shelf_ListMode_lay;
    private ArtFontsTextView dialog_shelf_cancel;
    private LinearLayout dialog_shelf_menu_waitLay;
    private ImageView dialog_shelf_ListMode_layIcon;
    /**
     * Passed on inside ShelfDeleteRefresh when edit mode is requested.
     */
    private boolean isViewed;
    /**
     * In-memory copy of the isLinearLayoutMode preference; it is loaded in initView and flipped by
     * the list-mode item.
     */
    public boolean isLinearLayoutMode;

    public ShelfMenuDialog() {
    }

    public ShelfMenuDialog(Activity activity, boolean isViewed) {
        super(Gravity.BOTTOM, activity);
        this.isViewed = isViewed;

    }

    @Override
    public int initContentView() {
        return R.layout.dialog_shelf_menu;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initInfo(String result) {

    }


    @Override
    public void initView() {
        // Read again each time the view is built, and false when the key was never saved, so the
        // icon always matches the last stored choice.
        isLinearLayoutMode = SharedUtils.getBoolean(activity, "isLinearLayoutMode", false);

        dialog_shelf_menu_lay = mView.findViewById(R.id.dialog_shelf_menu_lay);
        dialog_shelf_language_lay = mView.findViewById(R.id.dialog_shelf_language_lay);
        dialog_shelf_EditBooks_lay = mView.findViewById(R.id.dialog_shelf_EditBooks_lay);
        dialog_shelf_ListMode_lay = mView.findViewById(R.id.dialog_shelf_ListMode_lay);
        dialog_shelf_ListMode_layIcon = mView.findViewById(R.id.dialog_shelf_ListMode_layIcon);
        // Only linear mode swaps the icon; otherwise the icon from the layout stays.
        if (isLinearLayoutMode) {
            dialog_shelf_ListMode_layIcon.setImageResource(R.mipmap.shelf_mode_line);
        }

        dialog_shelf_cancel = mView.findViewById(R.id.dialog_shelf_cancel);
        dialog_shelf_menu_waitLay = mView.findViewById(R.id.dialog_shelf_menu_waitLay);

        dialog_shelf_menu_lay.setBackground(MyShape.setMyShape(activity, 10, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        // The menu container itself gets no listener, so taps on its background do nothing.
        setOnClickListener(new View[]{dialog_shelf_menu_waitLay, dialog_shelf_language_lay, dialog_shelf_EditBooks_lay, dialog_shelf_ListMode_lay, dialog_shelf_cancel});
    }

    @Override
    public void onClick(int v) {
        super.onClick(v);
        // Taps rejected by Constant.CanOnClick skip both the action and the dismiss below.
        if (Constant.CanOnClick()) {
            switch (v) {
                case R.id.dialog_shelf_menu_waitLay:
                    Intent intent = new Intent();
                    intent.setClass(activity, BookListActivity.class);
                    // BookListActivity receives the option code, the title and the report
                    // parameters as intent extras.
                    intent.putExtra("OPTION", -4);
                    intent.putExtra("title", LanguageUtil.getString(activity, R.string.WaitForFree));
                    ReportCommonParams reportCommonParams = new ReportCommonParams();
                    reportCommonParams.setShelfId(13001);
                    intent.putExtra("reportParams", reportCommonParams);
                    activity.startActivity(intent);
                    break;
                case R.id.dialog_shelf_language_lay:
                    new LanguageSettingDialog(activity).showAllowingStateLoss();
                    break;
                case R.id.dialog_shelf_EditBooks_lay:
                    EventBus.getDefault().post(new ShelfDeleteRefresh(isViewed, true));
                    break;
                case R.id.dialog_shelf_ListMode_lay:
                    // The order is flip, save, then broadcast, so any listener that re-reads the
                    // preference already sees the new value.
                    isLinearLayoutMode = !isLinearLayoutMode;
                    SharedUtils.putBoolean(activity, "isLinearLayoutMode", isLinearLayoutMode);
                    EventBus.getDefault().post(new ShelfListMode(isLinearLayoutMode));
                    break;
            }
            // Runs for every handled id, including cancel, which has no case of its own.
            dismissAllowingStateLoss();
        }
    }
}
