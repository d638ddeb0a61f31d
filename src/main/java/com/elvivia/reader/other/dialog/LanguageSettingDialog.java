/*
 * Bottom sheet listing three fixed languages in a RecyclerView, with the app's current language
 * preselected. The adapter holds the working selection in oldPosition and its Locale in
 * LocaleDefault. The dialog keeps its own oldPosition, the index at opening, to compare against.
 * initView uses the list view found in bindView, and getLanguages fills the list after the adapter
 * is created with it, followed by notifyDataSetChanged. On confirm, the language is refreshed only
 * if the adapter's selection differs from the starting index. Every click that passes the click
 * gate dismisses the sheet.
 */
package com.elvivia.reader.other.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseDialogFragment;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.model.LanguageMode;
import com.elvivia.reader.other.adapter.LanguageSetAdapter;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.screcyclerview.MyContentLinearLayoutManager;
import com.elvivia.reader.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageSettingDialog extends BaseDialogFragment {
    public LanguageSettingDialog(Activity activity){
        super(Gravity.BOTTOM, activity);
    }
    private RelativeLayout dialogLanguageSetCancelLay;//关闭布局
    private ImageView dialogLanguageSetCancel;//关闭
    private RecyclerView dialogLanguageSetList;//语言列表
    private LanguageSetAdapter languageSetAdapter;
    private ArtFontsTextView dialogLanguageSetSelect;
    /**
     * Snapshot of the selected index at opening. The adapter's oldPosition is compared against it
     * on confirm.
     */
    private int oldPosition; //选中的语言
    /**
     * Passed to the adapter in initView and filled by getLanguages afterwards.
     */
    private List<LanguageMode> languageModeList =new ArrayList<>();

    @Override
    public void bindView(View v) {
        super.bindView(v);
        dialogLanguageSetCancelLay=(RelativeLayout)mView.findViewById(R.id.dialog_language_set_cancelLay);
        dialogLanguageSetCancel=(ImageView) mView.findViewById(R.id.dialog_language_set_cancel);
        dialogLanguageSetList=(RecyclerView) mView.findViewById(R.id.dialog_language_set_list);
        dialogLanguageSetSelect=(ArtFontsTextView) mView.findViewById(R.id.dialog_language_set_Select);
        // The close area gets a rounded background with an 8 radius.
        dialogLanguageSetCancelLay.setBackground(MyShape.setMyShape(activity,8, ContextCompat.getColor(activity,R.color.F1F2F6)));
        mView.setBackground(MyShape.setMyshape((int) (20*S1),(int) (20*S1),
                0,0, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        MyShape.setMainDrawable(dialogLanguageSetSelect,22);
        setOnClickListener(dialogLanguageSetCancel,dialogLanguageSetSelect);
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_language_set;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initInfo(String infoString) {

    }

    @Override
    public void initView() {
        dialogLanguageSetList.setLayoutManager(new MyContentLinearLayoutManager(activity));
        languageSetAdapter=new LanguageSetAdapter(languageModeList,activity);
        dialogLanguageSetList.setAdapter(languageSetAdapter);
        // The rows are added before notifyDataSetChanged so the refresh shows them.
        getLanguages();//获取语言列表
        languageSetAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(int id) {
        super.onClick(id);
        // Any click that passes the gate ends in dismissal, whether it is cancel or confirm.
        if(Constant.CanOnClick()){
            if(id==R.id.dialog_language_set_Select){//确定
                // The adapter's oldPosition and LocaleDefault are read as the user's current
                // choice. An unchanged index skips the language refresh.
                if(oldPosition!=languageSetAdapter.oldPosition){
                    LanguageUtil.reFreshLanguage(languageSetAdapter.LocaleDefault,activity,true);
                }

            }
            dismissAllowingStateLoss();
        }

    }

    /**
     * 获取语言
     */
    private void getLanguages() {
        String current_lang = LanguageUtil.getLANGUAGE(activity);// 获取本语言
        // The insertion order fixes the row indexes 0, 1 and 2 that the switch below maps to.
        languageModeList.add(new LanguageMode("English",new Locale("en", "GB")));
        languageModeList.add(new LanguageMode("繁體中文",new Locale("zh", "TW")));
        languageModeList.add(new LanguageMode("Español",new Locale("es", "ES")));
        // Maps the stored language code to a row. For example, "es" gives row 2, and any
        // unrecognised code falls back to row 0.
        switch (current_lang){
            case "en":
                languageSetAdapter.oldPosition=0;
                break;
            case "tw":
                languageSetAdapter.oldPosition=1;
                break;
            case "es":
                languageSetAdapter.oldPosition=2;
                break;
            default:
                languageSetAdapter.oldPosition=0;
                break;
        }
        // Taken before the user can change the adapter's selection.
        oldPosition=languageSetAdapter.oldPosition;//原始传过来的值
        // Seeds the adapter's Locale with the starting row's locale, so a confirm without a change
        // still holds a valid value.
        languageSetAdapter.LocaleDefault=languageModeList.get(oldPosition).language;
    }
}
