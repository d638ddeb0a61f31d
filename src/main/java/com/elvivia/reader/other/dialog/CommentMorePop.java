/*
 * A small fixed-size popup whose background image forwards taps to a listener supplied by the
 * caller. The constructor converts an 85x40dp size to pixels, stores the listener and then calls
 * the base init with the activity. bindView looks up the content views, and initView attaches the
 * only click handler.
 */
package com.elvivia.reader.other.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BasePopupWindow;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.view.screcyclerview.SCOnItemClickListener;

public class CommentMorePop extends BasePopupWindow {

    private ImageView dialogReportHisImg;
    private TextView dialogReportMoreHisText;
    private ImageView dialogReportMoreBg;
    private LinearLayout dialogReportMoreHis;
    private SCOnItemClickListener<View> scOnItemClickListener;

    /**
     * Width and height are given in dp and converted to pixels for the device density.
     */
    public CommentMorePop(Activity activity, SCOnItemClickListener<View> listener) {
        super();
        this.scOnItemClickListener = listener;
        setWidth(ImageUtil.dp2px(activity, 85));
        setHeight(ImageUtil.dp2px(activity, 40));
        init(activity);
    }

    @Override
    public void bindView(View contentView) {

        this.dialogReportMoreBg = (ImageView) contentView.findViewById(R.id.dialog_report_more_bg);
        this.dialogReportHisImg = (ImageView) contentView.findViewById(R.id.dialog_report_his_img);
        this.dialogReportMoreHisText = (TextView) contentView.findViewById(R.id.dialog_report_more_his_text);
        this.dialogReportMoreHis = (LinearLayout) contentView.findViewById(R.id.dialog_report_more_his);
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_report_more;
    }

    @Override
    public void startHttp() {

    }

    @Override
    public void initInfo(String infoString) {

    }

    @Override
    public void initView() {
        dialogReportMoreBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports with fixed type 0 and position 0, passing the tapped view as the
                // payload. A null listener throws here.
                scOnItemClickListener.OnItemClickListener(0, 0, v);
            }
        });


    }

    @Override
    public void initData() {


    }


}
