/*
 * Lets a user report a comment, either from a one-item bottom menu or from a bottom sheet listing
 * report reasons parsed from a server JSON response. The reasons sheet parses the response into a
 * ReportListBean and fills a recycler adapter. When the title-bar sub action is tapped, it joins
 * the chosen reason types into a comma list. Both routes end in sendPostReport, which posts to
 * /comment/report and, on success, posts a CommentRefresh event over EventBus and shows a toast.
 */
package com.elvivia.reader.other.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseDialogFragment;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.eventbus.CommentRefresh;
import com.elvivia.reader.model.Comment;
import com.elvivia.reader.model.ReportBeen;
import com.elvivia.reader.model.ReportListBean;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.adapter.ReportAdapter;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.view.screcyclerview.MyContentLinearLayoutManager;
import com.elvivia.reader.other.view.screcyclerview.SCOnItemClickListener;
import com.elvivia.reader.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReportDialog extends BaseDialogFragment {
    private LinearLayout dialogReportLayout;

    private TextView publicDialogTitleSub;

    private RecyclerView dialogReportRecycler;

    private ReportAdapter reportAdapter;

    /**
     * The same list instance is handed to reportAdapter, so initInfo fills it in place and
     * notifies the adapter, and onClick reads each item's isChoose flag from it.
     */
    private List<ReportBeen> list;

    /**
     * Raw JSON given to the constructor; initData passes it to initInfo for parsing.
     */
    private String response;

    private Comment comment;

    /**
     * Sends content_type 1 with the comment's book_id and comment_id, so comment must be non-null.
     * The wait dialog shown before the request is dismissed in both callbacks. The error path
     * shows nothing else.
     */
    private static void sendPostReport(Activity activity, Comment comment, String reasonType) {
        ReaderParams readerParams = new ReaderParams(activity);
        // The chosen reasons, as the book report sends them ("2,5"); null sends none.
        if (reasonType != null) {
            readerParams.putExtraParams("reason_type", reasonType);
        }
        readerParams.putExtraParams("book_id", comment.book_id);
        readerParams.putExtraParams("comment_id", comment.comment_id);
        readerParams.putExtraParams("content_type", 1);
        WaitDialogUtils.showDialog(activity);
        HttpUtils.getInstance().sendRequestRequestParams(
                activity,
                "/comment/report", readerParams.generateParamsJson(),
                new HttpUtils.ResponseListener() {
                    @Override
                    public void onErrorResponse(String errCode) {
                        WaitDialogUtils.dismissDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        // The event is posted before the wait dialog closes, so listeners can
                        // update their comment lists as soon as the report succeeds.
                        EventBus.getDefault().post(new CommentRefresh(-1, comment));
                        WaitDialogUtils.dismissDialog();
                        MyToast.ToastSuccess(activity, LanguageUtil.getString(activity, R.string.dialog_report_result));
                    }
                });
    }

    /**
     * The menu has a single entry, and a tap on it reports straight away with a null reason type,
     * without opening the reasons sheet.
     */
    public static void showReportDialog(FragmentActivity activity, Comment comment) {
        new BottomMenuDialog().showBottomMenuDialog(activity, new String[]{LanguageUtil.getString(activity,R.string.dialog_report_title)},
                new SCOnItemClickListener() {
                    @Override
                    public void OnItemClickListener(int position, int method, Object object) {
                        sendPostReport(activity, comment, null);
                    }

                    @Override
                    public void OnItemLongClickListener(int position, int method, Object object) {
                    }
                });
    }

    @Override
    public int initContentView() {
        // Sets the default title resource; initInfo later replaces the title text with the one
        // from the server.
        titleRes = R.string.dialog_report_title;
        return R.layout.dialog_report;
    }

    /**
     * Used when the fragment is recreated; response and comment then stay null.
     */
    public ReportDialog() {
    }

    public ReportDialog(FragmentActivity activity, String response, Comment comment) {
        super(Gravity.BOTTOM, activity);
        this.comment = comment;
        this.response = response;
    }

    @Override
    public void initData() {
        initInfo(response);
    }

    @Override
    public void initInfo(String result) {
        // initInfo needs list and reportAdapter from initView. An empty options list leaves the
        // list empty and the adapter untouched.
        ReportListBean reportListBean = HttpUtils.getGson().fromJson(result, ReportListBean.class);
        titleView.setText(reportListBean.getTitle());
        if (!reportListBean.getOptions().isEmpty()) {
            list.addAll(reportListBean.getOptions());
            reportAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void bindView(View v) {
        dialogReportRecycler = v.findViewById(R.id.dialog_report_recycler);
        dialogReportLayout = v.findViewById(R.id.dialog_report_layout);

        publicDialogTitleSub = v.findViewById(R.id.public_dialog_titleSub);
        // The sub-title is shown and serves as the submit button; onClick(int) matches its id.
        publicDialogTitleSub.setVisibility(View.VISIBLE);
        publicDialogTitleSub.setOnClickListener(onClickListener);
    }

    @Override
    public void initView() {
        // The first two radii are 10dp and the last two are 0, so only one edge of the bottom
        // sheet is rounded.
        dialogReportLayout.setBackground(MyShape.setMyshape(ImageUtil.dp2px(activity, 10), ImageUtil.dp2px(activity, 10), 0, 0, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        dialogReportRecycler.setLayoutManager(new MyContentLinearLayoutManager(activity));
        // Created here rather than in a field initializer so each view setup gets a fresh list
        // bound to a new adapter.
        list = new ArrayList<>();
        reportAdapter = new ReportAdapter(list, activity);
        dialogReportRecycler.setAdapter(reportAdapter);
    }

    @Override
    public void onClick(int id) {
        // Returns early whenever Constant.CanOnClick() is false.
        if (!Constant.CanOnClick())
            return;
        if (id == R.id.public_dialog_titleSub) {
            // Each chosen reason adds a leading comma. For example, reasons 2 and 5 build ",2,5",
            // and substring(1) gives "2,5". With none chosen, the builder stays empty and null is
            // sent, so no reason_type is added.
            StringBuilder choose = new StringBuilder();
            for (ReportBeen reportBeen : list) {
                if (reportBeen.isChoose) {
                    choose.append(",").append(reportBeen.getReason_type());
                }
            }
            sendPostReport(activity, comment, choose.length() > 1 ? choose.substring(1) : null);
            // Dismisses at once without waiting for the reply; the request and its toast use
            // activity, not this fragment.
            dismissAllowingStateLoss();
        }
    }


}
