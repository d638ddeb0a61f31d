/*
 * Lets the user pick a batch of chapters of one locally stored book, pay for it if needed, and
 * save the chapter texts for offline reading. initView loads the book and builds the option list;
 * initData asks the server for the download options, and initInfo fills the list and the balance.
 * A click on the unlock button either opens recharge, buys the batch through ChapterManager, or
 * goes straight to getDownUrl. getDownUrl then fetches the file URL and chapter list, and downFile
 * writes each chapter to disk and ObjectBox. Results go back to the UI through downloadHandler,
 * and the selected BookDownModel's isDowning and isdown flags drive the button label.
 */
package com.elvivia.reader.book.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.elvivia.reader.R;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.book.adapter.BookDownOptionAdapter;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.model.BookChapter;
import com.elvivia.reader.book.model.BookDownModel;
import com.elvivia.reader.book.model.OnPurchaseListener;
import com.elvivia.reader.book.model.PurchaseChapter;
import com.elvivia.reader.book.read.manager.ChapterManager;
import com.elvivia.reader.common.report.ReportManage;
import com.elvivia.reader.common.utils.gson.GsonUtils;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.model.AssetInfo;
import com.elvivia.reader.model.BookDownIndex;
import com.elvivia.reader.model.ChapterContent;
import com.elvivia.reader.model.RefreshBook;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.activity.RechargeActivity;
import com.elvivia.reader.other.dialog.WaitDialogUtils;
import com.elvivia.reader.other.link.EventReportUtils;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.SizeColorClickTextview;
import com.elvivia.reader.other.view.screcyclerview.MyContentLinearLayoutManager;
import com.elvivia.reader.other.view.screcyclerview.MySCOnItemClickListener;
import com.elvivia.reader.utils.FileManager;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.ObjectBoxUtils;
import com.elvivia.reader.utils.SharedUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BookDownActivity extends BaseActivity {
    /**
     * Loaded from ObjectBox in initView; downFile updates its current chapter, download time and
     * downloaded-chapter count, then saves it.
     */
    private Book baseBook;
    private long book_id;
    private long chapter_id;
    private ArtFontsTextView activityBookDownTitle, activityBookDownDesc, activityBookDownUnlock;
    private SizeColorClickTextview activityBookDownBalance;
    private BookDownIndex bookDownIndex;
    private RecyclerView activityBookDownList;
    /**
     * Shared with bookDownDialogAdapter by reference, so changes here show after
     * notifyDataSetChanged; filled only once, by initInfo.
     */
    private List<BookDownModel> downOptions;
    private BookDownOptionAdapter bookDownDialogAdapter;
    /**
     * The selected option, defaulting to the first server option; null until options arrive, which
     * makes onClick do nothing.
     */
    private BookDownModel bookDownModel;
    private AVLoadingIndicatorView activityBookDownLording;
    /**
     * Full chapter list of the book, fetched on the first download and reused by later downloads
     * in this activity.
     */
    private List<BookChapter> bookChapterList;

    @Override
    public void bindView(View parentView) {
        super.bindView(parentView);
        activityBookDownTitle = (ArtFontsTextView) findViewById(R.id.activity_book_down_title);
        activityBookDownDesc = (ArtFontsTextView) findViewById(R.id.activity_book_down_desc);
        activityBookDownList = (RecyclerView) findViewById(R.id.activity_book_down_list);
        activityBookDownBalance = (SizeColorClickTextview) findViewById(R.id.activity_book_down_balance);
        activityBookDownUnlock = (ArtFontsTextView) findViewById(R.id.activity_book_down_unlock);
        activityBookDownLording = (AVLoadingIndicatorView) findViewById(R.id.activity_book_down_lording);
        MyShape.setMainDrawable(findViewById(R.id.activity_book_down_unlockLay), 0);
    }

    @Override
    public int initContentView() {
        this.hasTitleBar = true;
        this.titleResId = R.string.Download;
        return R.layout.activity_book_down;
    }

    @Override
    public void initData() {
        // A fresh ReaderParams each time, because onRestart calls this again and extra params must
        // not pile up.
        readerParams = new ReaderParams(activity);
        this.readerParams.putExtraParams("book_id", book_id);
        this.readerParams.putExtraParams("chapter_id", chapter_id);
        startHttp("/chapter/download-option");
    }

    @Override
    public void initInfo(String url) {
        // The string is parsed as BookDownIndex JSON; its remain field is the balance used by
        // onClick and setButton.
        bookDownIndex = gson.fromJson(url, BookDownIndex.class);
        activityBookDownBalance.setMyText(activity, bookDownIndex.sub_title, -1, ColorsUtil.getFont2AColor(activity), 0);
        activityBookDownTitle.setText(bookDownIndex.title);
        activityBookDownDesc.setText(bookDownIndex.tips);
        // Only the first response builds the list, so a reload from onRestart or purchaseChapter
        // updates texts and balance but keeps the existing option objects and their isdown and
        // isDowning flags.
        if (downOptions.isEmpty()) {
            if (bookDownIndex.option_list != null && !bookDownIndex.option_list.isEmpty()) {
                for (int i = 0; i < bookDownIndex.option_list.size(); i++) {
                    BookDownModel bookDownModel = bookDownIndex.option_list.get(i);
                    // Each option is tagged with this book and its position in the server list,
                    // e.g. the third option gets orderIndex 2.
                    bookDownModel.book_id = book_id;
                    bookDownModel.orderIndex = i;
                }
                downOptions.addAll(bookDownIndex.option_list);
                if (bookDownModel == null) {
                    bookDownModel = downOptions.get(0);
                }
            }
            bookDownDialogAdapter.notifyDataSetChanged();
        }
        // setButton compares against this global, so it must be set before the setButton call
        // below.
        Constant.USER_BALANCE = bookDownIndex.remain;
        if (bookDownModel != null) {
            setButton();
        }
    }

    @Override
    public void initView() {
        // A missing extra gives 0, and chapter_id comes from the stored book's current chapter.
        book_id = intent.getLongExtra("book_id", 0);
        baseBook = ObjectBoxUtils.getBook(book_id);
        chapter_id = baseBook.current_chapter_id;
        downOptions = new ArrayList<>();
        activityBookDownList.setLayoutManager(new MyContentLinearLayoutManager(activity));
        bookDownDialogAdapter = new BookDownOptionAdapter(downOptions, activity, new MySCOnItemClickListener<BookDownModel>() {

            @Override
            public void OnItemClickListener(int position, int oldPosition, BookDownModel bookDownModel) {
                // The adapter keeps the previous position itself; the whole list is redrawn so
                // both the old and new rows update.
                bookDownDialogAdapter.oldPosition = oldPosition;
                BookDownActivity.this.bookDownModel = bookDownModel;
                setButton();
                bookDownDialogAdapter.notifyDataSetChanged();
            }
        });
        activityBookDownList.setAdapter(bookDownDialogAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Checks run in a fixed order: finished, in progress, too expensive, then paid or free.
        // For example, price 50 with remain 30 opens recharge, while price 0 downloads at once.
        if (Constant.CanOnClick() && bookDownModel != null) {
            if (bookDownModel.isdown) {
                MyToast.ToastSuccess(activity, R.string.Downloaded);
                return;
            }
            if (bookDownModel.isDowning) {
                MyToast.ToastError(activity, R.string.Downloading);
                return;
            }
            if (bookDownModel.getTotal_price() > bookDownIndex.remain) {
                Intent intent = new Intent(activity, RechargeActivity.class);
                intent.putExtra("fromLocation", "batch_unlock_fast_pay");
                intent.putExtra("bookId", String.valueOf(book_id));
                startActivity(intent);
                return;
            }
            // A batch priced 0, including one already bought, as getDownUrl zeroes the price,
            // skips purchasing and downloads directly.
            if(bookDownModel.getTotal_price() != 0){
                purchaseChapter();
            }else {
                WaitDialogUtils.showDialog(activity);
                getDownUrl();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads options and balance whenever the activity comes back to the foreground, e.g.
        // after RechargeActivity, so the button reflects a new balance.
        initData();
    }

    /**
     * Sets the label by priority: downloaded, downloading, affordable (Unlock), else top up.
     * Returns true only in the Unlock case; the calls shown ignore the result.
     */
    private boolean setButton() {
        if (bookDownModel.isdown) {
            activityBookDownUnlock.setText(LanguageUtil.getString(activity, R.string.Downloaded));
            return false;
        } else if (bookDownModel.isDowning) {
            activityBookDownUnlock.setText(LanguageUtil.getString(activity, R.string.Downloading));
            return false;
        } else if (bookDownModel.getTotal_price() <= Constant.USER_BALANCE) {
            activityBookDownUnlock.setText(LanguageUtil.getString(activity, R.string.Unlock));
            return true;
        } else {
            activityBookDownUnlock.setText(LanguageUtil.getString(activity, R.string.TopUptoUnlock));
            return false;
        }
    }

    private void getDownUrl() {
        // Zeroing the price marks the batch as paid, so a retry after a failed download goes
        // straight back here instead of buying again.
        bookDownModel.setTotal_price(0);
        bookDownModel.isDowning = true;
        // Callbacks work on this captured option, so picking another row while the request runs
        // does not redirect the result.
        final BookDownModel downModel = bookDownModel;
        bookDownDialogAdapter.notifyDataSetChanged();
        setButton();
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", book_id);
        params.putExtraParams("chapter_id", bookDownModel.start_chapter);
        // The request names the first chapter and the chapter count, sent as a string.
        params.putExtraParams("num", "" + bookDownModel.down_num);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/chapter/down-url", params.generateParamsJson(), new HttpUtils.ResponseListener() {

            @Override
            public void onErrorResponse(String error) {
                downModel.isDowning = false;
                setLording(false);
                WaitDialogUtils.dismissDialog();
            }

            @Override
            public void onResponse(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String file_url = jsonObject.getString("file_url");
                    downModel.file_url = file_url;
                    if (!TextUtils.isEmpty(file_url)) {
                        // The chapter list is fetched once and cached; downFile needs it to map
                        // downloaded contents to chapters by display order.
                        if (bookChapterList == null) {
                            ChapterManager.downChapter(activity, baseBook, new ChapterManager.DownChapter() {
                                @Override
                                public void success(List<BookChapter> list) {
                                    bookChapterList = list;
                                    // Passes the activity returned by BWNApplication rather than
                                    // this one, which may have been closed by the time the list
                                    // arrives.
                                    downFile(BWNApplication.applicationContext.getActivity(), file_url, downModel, bookChapterList);
                                }
                                @Override
                                public void fail() {
                                    WaitDialogUtils.dismissDialog();
                                    MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.ComicDownActivity_downfail));
                                }
                            });
                        } else {
                            downFile(BWNApplication.applicationContext.getActivity(), file_url, downModel, bookChapterList);
                        }
                    } else {
                        downModel.isDowning = false;
                        setLording(false);
                        WaitDialogUtils.dismissDialog();
                    }
                } catch (JSONException e) {
                    WaitDialogUtils.dismissDialog();
                    setLording(false);
                }
            }
        });
        // The download event is reported as soon as the request is sent, whatever its outcome.
        Map<String, Object> map = new HashMap<>();
        map.put("novel_id", book_id);
        map.put("novel_type", 1);
        EventReportUtils.EventReport(activity, "download", map);
    }

    @SuppressLint("DefaultLocale")
    private void downFile(final Activity activity, final String url, final BookDownModel bookDownModel, final List<BookChapter> bookChapters) {
        HttpUtils.getInstance().downloadText(url, activity, json -> {
            if (TextUtils.isEmpty(json)) {
                bookDownModel.isDowning = false;
                // what 2 with no obj: the dialog closes without a toast.
                downloadHandler.sendEmptyMessage(2);
            } else {
                // A body starting with "{" is taken as a server error object, not chapter data.
                if (json.startsWith("{")) {
                    bookDownModel.isDowning = false;
                    errorHandle(json);
                }
                else {
                    downloadHandler.sendEmptyMessage(0);
                    bookDownModel.bookDownModel_date = System.currentTimeMillis();
                    List<ChapterContent> ccList = HttpUtils.getGson().fromJson(json, new TypeToken<List<ChapterContent>>() {
                    }.getType());
                    for (ChapterContent chapterContent : ccList) {
                        if (chapterContent.getContent() != null) {
                            try {
                                // bookChapters is indexed by display order, so display_order 5
                                // stores into bookChapters.get(5); an index out of range throws,
                                // the catch skips that chapter and the rest still go on.
                                BookChapter bookChapter = bookChapters.get(chapterContent.getDisplay_order());
                                setChapterContent(true, chapterContent, bookChapter);
                                // A book with no current chapter gets the first stored chapter as
                                // its reading position.
                                if (baseBook.current_chapter_id == 0) {
                                    baseBook.current_chapter_id = chapterContent.getChapter_id();
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    baseBook.downTime = System.currentTimeMillis();
                    ObjectBoxUtils.addData(baseBook, Book.class);
                    // Tagged BOOK_DOWN so refreshBookSelf in this activity ignores its own event.
                    EventBus.getDefault().post(new RefreshBook(baseBook, RefreshBook.BOOK_DOWN));
                    // The downloads list (BookDownManagerActivity) takes the Book itself and moves it
                    // to the front, showing its count of downloaded chapters.
                    baseBook.downChapterNum = 0;
                    // Counts downloaded chapters across the whole list, not only this batch, so
                    // earlier downloads are included.
                    for (BookChapter chapter : bookChapters) if (chapter.isDownContent) baseBook.downChapterNum++;
                    EventBus.getDefault().post(baseBook);
                    // Sent last, after every chapter and the book are saved, so the success toast
                    // only follows a finished write.
                    downloadHandler.sendMessage(downloadHandler.obtainMessage(1, bookDownModel));
                }
            }
        });
    }

    // what == 1: download finished (obj holds the option), what == 2: download failed (obj holds an optional message)
    @SuppressLint("HandlerLeak")
    Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    setLording(false);
                    WaitDialogUtils.dismissDialog();
                    if (msg.obj != null)
                        MyToast.ToastError(activity, msg.obj.toString());
                    break;
                case 1:
                    // Marks the option as downloaded; setLording then relabels the button through
                    // setButton.
                    BookDownModel downModel = (BookDownModel) msg.obj;
                    downModel.isDowning = false;
                    downModel.isdown = true;
                    setLording(false);
                    WaitDialogUtils.dismissDialog();
                    MyToast.ToastSuccess(activity, LanguageUtil.getString(activity, R.string.BookInfoActivity_down_downcomplete));
                    break;
            }
        }
    };

    /**
     * Turns an error body such as a JSON object with a msg string into a what 2 message whose text
     * is shown as a toast; a body without a msg string sends nothing.
     */
    private void errorHandle(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            Message message = Message.obtain();
            message.what = 2;
            message.obj = jsonObject.getString("msg");
            downloadHandler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private BookChapter getChapter(long chapterId, List<BookChapter> chapters) {
        for (BookChapter chapter : chapters) {
            if (chapter.getChapter_id() == chapterId) {
                return chapter;
            }
        }
        return null;
    }

    /**
     * Refreshes the button label from the selected option's current flags.
     */
    private void setLording(boolean lording) {
        setButton();
    }

    /**
     * Static so it can copy a ChapterContent onto any BookChapter. fromDown marks the chapter as
     * downloaded; a null chapter is ignored.
     */
    public static void setChapterContent(boolean fromDown, ChapterContent chapterContent, BookChapter bookChapter) {
        if (bookChapter == null) return;
        if (fromDown) bookChapter.isDownContent = true;
        bookChapter.chapter_text = chapterContent.getContent();
        bookChapter.is_preview = chapterContent.getIs_preview();
        bookChapter.update_time = chapterContent.getUpdate_time();
        bookChapter.chapter_title = chapterContent.getChapter_title();
        String path = FileManager.getLocalBookTxtPath(bookChapter);
        // An existing text file is kept, not overwritten, and its path is still recorded below.
        if (!FileManager.isExist(path)) {
            FileManager.createFile(path, chapterContent.getContent().getBytes());
        }
        bookChapter.chapter_path = path;
        // The chapter is saved to ObjectBox last, after chapter_path is set, so the stored record
        // points to the text file.
        ObjectBoxUtils.addData(bookChapter, BookChapter.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshBookSelf(RefreshBook refreshBook) {
        // Reacts only to changes of this book made elsewhere, letting ChapterManager check the
        // local copy against the update.
        if (refreshBook.pageFlag != RefreshBook.BOOK_DOWN && refreshBook.book.book_id == book_id) {
            ChapterManager.checkLocalBook(baseBook);
        }
    }


    private void purchaseChapter() {
        // The start chapter goes as a string and the display order as a 1-based string, e.g.
        // start_display_order 9 is sent as "10".
        ChapterManager.getInstance().purchaseSingleChapter(activity, book_id, bookDownModel.start_chapter + "", bookDownModel.down_num, "batch_unlock_exp", String.valueOf(bookDownModel.start_display_order + 1),new OnPurchaseListener() {

            @Override
            public void purchaseSuccess(PurchaseChapter bean) {
                // null: the purchase failed (the server's message is shown) or login is needed.
                if (bean == null) return;
                String display_order = String.valueOf(bookDownModel.start_display_order + 1);
                // Chapter ids in the response mean the purchase went through. Options and balance
                // are reloaded, and the download starts at once, with getDownUrl zeroing the
                // price.
                if (bean.chapter_ids != null && !bean.chapter_ids.isEmpty()) {
                    MyToast.ToastSuccess(activity, R.string.ReadActivity_buysuccess);
                    initData();
                    getDownUrl();
                }
                if (bean.paid_chapter_ids != null) {
                    String chapter_ids = "";
                    try {
                        // The paid ids are sent as a JSON list only when there are two or more;
                        // otherwise an empty string is reported.
                        if (bean.paid_chapter_ids.size() > 1) {
                            chapter_ids = GsonUtils.Companion.getGson().toJson(bean.paid_chapter_ids);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Stores true under the AUTOBUY key through SharedUtils.getSetBoolean.
                    SharedUtils.getSetBoolean(activity, "AUTOBUY", true);
                    int changeSilverRemain = 0;
                    AssetInfo bean1 = bean.asset_info;
                    if (bean1 != null && bean1 != null) {
                        // The reported remaining balance is the silver remainder when positive,
                        // otherwise the gold remainder, or 0 without asset info.
                        if (bean1.getChange_silver_remain() > 0) {
                            changeSilverRemain = bean1.getChange_silver_remain();
                        } else {
                            changeSilverRemain = bean1.getChange_gold_remain();
                        }
                    }
                    // The unlock report carries the book id, the 1-based start order, the
                    // remaining balance and the number of paid chapters.
                    ReportManage.Companion.getInstance().reportUnlockEvent(
                            String.valueOf(book_id), display_order, changeSilverRemain, 0, 1, bean.paid_chapter_ids.size(), chapter_ids
                    );
                }
            }
        });
    }
}
