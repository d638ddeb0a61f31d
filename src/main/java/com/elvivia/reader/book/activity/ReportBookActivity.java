/*
 * Screen for reporting a book. It loads the selectable reasons from "/comment/report-pop", then
 * submits the reasons, text and book id to "/comment/book-report". Both replies arrive in
 * initInfo, and pendingFlags tells them apart: 0 means the reason list and 1 means the submit
 * result. initInfo adds into the list and adapter that initView creates, so initView must run
 * before the first reply arrives.
 */
package com.elvivia.reader.book.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.model.MyTextWatcher;
import com.elvivia.reader.model.ReportBeen;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.adapter.ReportAdapter;
import com.elvivia.reader.other.dialog.WaitDialogUtils;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.view.ArtFontsEditText;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.screcyclerview.MyContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ReportBookActivity extends BaseActivity {
    /**
     * Read from the intent extras in initView.
     */
    private String book_name;
    private long book_id;
    private ArtFontsTextView activityReportBookName;
    private RecyclerView activityReportBookList;
    private FrameLayout activityReportBookEditLay;
    private ArtFontsEditText activityReportBookEdit;
    private ArtFontsTextView activityReportBookEditNum;
    private ArtFontsTextView activityReportBookSubmit;
    private LinearLayout activityReportBookSubmitLay;
    private List<ReportBeen> list;
    private ReportAdapter reportAdapter;
    private NestedScrollView activityReportBookNestedScrollView;

    @Override
    public int initContentView() {
        hasTitleBar = true;
        titleResId = R.string.dialog_report_title;
        return R.layout.activity_report_book;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        activityReportBookNestedScrollView = findViewById(R.id.activity_report_book_NestedScrollView);
        activityReportBookName = findViewById(R.id.activity_report_book_name);
        activityReportBookList = findViewById(R.id.activity_report_book_list);
        activityReportBookEditLay = findViewById(R.id.activity_report_book_editLay);
        activityReportBookEdit = findViewById(R.id.activity_report_book_edit);
        activityReportBookEditNum = findViewById(R.id.activity_report_book_editNum);
        activityReportBookSubmit = findViewById(R.id.activity_report_book_Submit);
        activityReportBookEditLay.setBackground(MyShape.setMyShape(activity, 10, ColorsUtil.getF6F7FC2AColor(activity)));
        MyShape.setMainDrawable(activityReportBookSubmit, 0);
        // Updates the counter on each change. Example: 35 typed characters show 35/2000.
        activityReportBookEdit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                activityReportBookEditNum.setText(s.length() +
                        "/2000");
            }
        });

        // While the scroll view can still scroll either way, parents are told not to steal the
        // gesture, and that hold is released on ACTION_UP. Returning false leaves normal scrolling
        // to the scroll view.
        activityReportBookNestedScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (activityReportBookNestedScrollView.canScrollVertically(1) ||
                        activityReportBookNestedScrollView.canScrollVertically(-1)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });

    }

    @Override
    public void initData() {
        startHttp("/comment/report-pop");
    }

    @Override
    public void initInfo(String info) {
        // A null or malformed reply throws inside the try and is ignored, which leaves the list
        // empty.
        if (pendingFlags == 0) {
            try {
                List<ReportBeen> list1 = HttpUtils.getGson().fromJson(info, new TypeToken<List<ReportBeen>>() {
                }.getType());
                list.addAll(list1);
                reportAdapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }
        } else {
            // Any non-zero flag is taken as the submit reply. It closes the wait dialog opened in
            // onClick and shows the result message with a delayed finish.
            WaitDialogUtils.dismissDialog();
            MyToast.setDelayedFinash(activity, R.string.dialog_report_result);
        }

    }

    @Override
    public void initView() {
        book_name = intent.getStringExtra("book_name");
        // Defaults to 0 when the extra is missing.
        book_id = intent.getLongExtra("book_id", 0);
        activityReportBookList.setLayoutManager(new MyContentLinearLayoutManager(activity));
        list = new ArrayList<>();
        reportAdapter = new ReportAdapter(list, activity);
        activityReportBookList.setAdapter(reportAdapter);
        activityReportBookSubmitLay = findViewById(R.id.activity_report_book_SubmitLay);
        activityReportBookName.setText(book_name);

    }

    /**
     * Every click that passes CanOnClick is handled as a submit, whichever view was clicked.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (Constant.CanOnClick()) {
            String message = activityReportBookEdit.getText().toString();
            // Rejects text under 20 characters with an error toast before any request is made. For
            // example, 19 characters fail and 20 pass.
            if (message.length() < 20) {
                MyToast.ToastError(activity, R.string.Describeyour);
                return;
            }
            // A fresh ReaderParams object is used, so extras from an earlier submit attempt are
            // not carried into this one.
            readerParams = new ReaderParams(activity);
            // Marks the next initInfo call as the submit reply and not the reason list.
            pendingFlags = 1;
            StringBuilder choose = new StringBuilder();
            for (ReportBeen reportBeen : list) {
                if (reportBeen.isChoose) {
                    choose.append(",").append(reportBeen.getReason_type());
                }
            }
            // Each chosen reason is prefixed with a comma, and substring(1) drops the first one.
            // Example: types 3 and 5 give ",3,5", which becomes "3,5". When nothing is chosen the
            // builder is empty and reason_type is not sent.
            if (choose.length() > 1) {
                readerParams.putExtraParams("reason_type", choose.substring(1));
            }
            readerParams.putExtraParams("book_id", book_id);
            readerParams.putExtraParams("reason", message);
            WaitDialogUtils.showDialog(activity);
            startHttp("/comment/book-report");
        }
    }
}
