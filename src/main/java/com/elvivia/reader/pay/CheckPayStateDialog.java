/*
 * Bottom dialog shown from the Google Play payment screen, offering two choices and a close
 * button, each with backgrounds built from ColorsUtil colors. Any click dismisses the dialog and
 * finishes the host, which must be a GooglePayActivity or the cast fails. The second choice posts
 * AutoQueryPurchaseHistory(true), and the first shows a success toast 100 ms later.
 */
package com.elvivia.reader.pay;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.base.BaseDialogFragment;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;

import org.greenrobot.eventbus.EventBus;

public class CheckPayStateDialog extends BaseDialogFragment {

    private TextView dialogCheckPayState1;
    private TextView dialogCheckPayState2;

    /**
     * Protected, so only this package or subclasses can create the dialog.
     */
    protected CheckPayStateDialog(Activity act) {
        super(Gravity.BOTTOM, act);
    }

    @Override
    public int initContentView() {
        titleRes = R.string.app_tips;
        return R.layout.dialog_check_pay_state;
    }

    @Override
    public void initInfo(String info) {

    }

    @Override
    public void initView() {
        dialogCheckPayState1 = (TextView) mView.findViewById(R.id.dialog_check_pay_state_1);
        dialogCheckPayState2 = (TextView) mView.findViewById(R.id.dialog_check_pay_state_2);

        mView.setBackground(MyShape.setMyshape(ImageUtil.dp2px(activity, 10),
                ImageUtil.dp2px(activity, 10), 0,0,
                ColorsUtil.getAppBgWhiteOrBlackColor(activity)));

        dialogCheckPayState1.setBackground(MyShape.setMyshapeStroke(activity, 30, 1,
                ColorsUtil.getFontWhiteOrBlackColor(activity), 0));


        dialogCheckPayState2.setBackground(MyShape.setMyshapeStroke(activity, 30, 1,
                ColorsUtil.getFontWhiteOrBlackColor(activity), 0));

        // These three ids are the only ones routed to onClick.
        setOnClickListener(R.id.dialog_check_pay_state_1, R.id.dialog_check_pay_state_2, R.id.public_dialog_close);
    }


    @Override
    public void initData() {

    }

    @Override
    public void onClick(int id) {
        // Allowing state loss avoids an exception if the host has already saved its state.
        // Finishing happens before the id check, so the close button also ends the payment screen.
        dismissAllowingStateLoss();
        ((GooglePayActivity) activity).finish();

        if (id == R.id.dialog_check_pay_state_2 || id == R.id.dialog_check_pay_state_1) {
            if (id == R.id.dialog_check_pay_state_2) {
                // isTops is true for this choice.
                EventBus.getDefault().post(new AutoQueryPurchaseHistory(true));
            } else {
                ((GooglePayActivity) activity).finish();
                MyToast.setDelayedHandle(100, new MyToast.DelayedHandle() {
                    @Override
                    public void handle() {
                        // The toast goes to the application's current activity, not to the host
                        // being finished.
                        MyToast.ToastSuccess(BWNApplication.applicationContext.getActivity(), R.string.checkPay3);
                    }
                });
            }
        }
    }

}
