/*
 * Shows a list of invite rules in a centred dialog. The first string becomes the title, and each
 * later string becomes a 14dp brown TextView appended to the description layout with 5dp top and
 * bottom margins. The frame is the screen width minus 80dp wide and six fifths of that tall.
 * Tapping the dismiss view closes the dialog.
 */
package com.elvivia.reader.other.dialog;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseDialogFragment;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.utils.ScreenSizeUtils;

import java.util.List;

public class WelfareInviteRuleDialogFragment extends BaseDialogFragment{
    private FrameLayout frameLayout;
    private TextView title;
    private LinearLayout ruleDescLayout;
    private View mDialogWelfareInviteRuleDismiss;
    /**
     * A null or empty list makes initData return early, leaving the title and description as the
     * layout defines them.
     */
    private List<String> rules;

    public WelfareInviteRuleDialogFragment() {
    }

    public WelfareInviteRuleDialogFragment(FragmentActivity activity,  List<String> list) {
        super(Gravity.CENTER, activity);
        rules=list;
    }

    @Override
    public void bindView(View view) {
        frameLayout = view.findViewById(R.id.dialog_welfare_invite_rule_layout);
        title = view.findViewById(R.id.dialog_welfare_invite_rule_title);
        ruleDescLayout = view.findViewById(R.id.dialog_welfare_invite_rule_desc_layout);
        mDialogWelfareInviteRuleDismiss = view.findViewById(R.id.dialog_welfare_invite_rule_dismiss);
        // The dismiss listener is attached here because this is where the view is first looked up.
        mDialogWelfareInviteRuleDismiss.setOnClickListener(this::onWelfareDialogClick);
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_welfare_invite_rule;
    }

    @Override
    public void initData()  {
        if(rules == null || rules.isEmpty()){
            return;
        }
        for(int i = 0; i <rules.size(); i++){
            String rule = rules.get(i);
            // For example, ["A", "B", "C"] sets the title to A and adds two rows, B and C.
            if(i == 0){
                title.setText(rule);
            }else {
                TextView textView = new TextView(activity);
                textView.setText(rule);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                textView.setTextColor(Color.parseColor("#a3710d"));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = ImageUtil.dp2px(activity, 5);
                layoutParams.topMargin = ImageUtil.dp2px(activity, 5);
                ruleDescLayout.addView(textView, layoutParams);
            }
        }

    }

    @Override
    public void initInfo(String _info) {

    }

    @Override
    public void initView() {
        int screenWidth = ScreenSizeUtils.getInstance(activity).getScreenWidth();
        int mWidth = screenWidth - ImageUtil.dp2px(activity, 80);
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        layoutParams.width = mWidth;
        // For example, a frame width of 840px gives a height of 840 * 6 / 5 = 1008px.
        layoutParams.height = mWidth * 6 / 5;
        frameLayout.setLayoutParams(layoutParams);

        frameLayout.setBackground(MyShape.setMyShape(activity, 10, ColorsUtil.getPayBgColor(activity)));
        // The title gets a solid orange background with a 30dp corner radius.
        title.setBackground(MyShape.setMyshape(ImageUtil.dp2px(activity, 30), Color.parseColor("#fd5c05")));
    }

    private void onWelfareDialogClick(View v) {
        dismissAllowingStateLoss();
    }

}
