/*
 * Singleton that takes a book from its chapter catalog to an open reader screen. The openBook
 * variants record the book and target chapter, show a wait dialog and load the chapter list.
 * addBookChapterList then picks a chapter and sends preview chapters to the lock dialog and the
 * rest to openCurrentChapter. That method makes sure the chapter text is on disk through
 * notfindChapter and getCurrentChapterBean before startBook launches ReadActivity. State shared
 * across calls includes baseBook, chapter_id, mChapterList and mCurrentChapter, plus a listener
 * and a custom param that are each used once and then cleared; static helpers fetch catalogs and
 * chapter text, and an instance method buys chapters.
 */
package com.elvivia.reader.book.read.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.book.activity.BookChapterLockActivity;
import com.elvivia.reader.book.activity.BookDownActivity;
import com.elvivia.reader.book.activity.BookEndRecommendActivity;
import com.elvivia.reader.book.activity.BookInfoActivity;
import com.elvivia.reader.book.activity.ReadActivity;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.model.BookChapter;
import com.elvivia.reader.book.model.BookChapterCatalog;
import com.elvivia.reader.book.model.GetUnlockChapter;
import com.elvivia.reader.book.model.OnPurchaseListener;
import com.elvivia.reader.book.model.PurchaseChapter;
import com.elvivia.reader.book.read.page.FinishReadPage;
import com.elvivia.reader.book.read.page.PageLoader;
import com.elvivia.reader.book.read.page.TxtPage;
import com.elvivia.reader.book.read.util.BookChapterLockOver;
import com.elvivia.reader.common.report.ReportManage;
import com.elvivia.reader.common.report.entity.ReportCommonParams;
import com.elvivia.reader.common.utils.gson.GsonUtils;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.eventbus.BookEndRecommendRefresh;
import com.elvivia.reader.eventbus.KillGuidePageActivity;
import com.elvivia.reader.model.AssetInfo;
import com.elvivia.reader.model.ChapterContent;
import com.elvivia.reader.model.GetBookChapterList;
import com.elvivia.reader.model.ReadCustomParam;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.activity.LoginActivity;
import com.elvivia.reader.other.dialog.WaitDialogUtils;
import com.elvivia.reader.other.uiUtils.LoginUtils;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.utils.FileManager;
import com.elvivia.reader.utils.InternetUtils;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.ObjectBoxUtils;
import com.elvivia.reader.utils.SharedUtils;
import com.elvivia.reader.utils.UserUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChapterManager {
    /**
     * Lazily created shared instance returned by getInstance; static callers such as
     * notfindChapter reach the chapter list through it.
     */
    private static ChapterManager mReadingManager;
    public Book baseBook;
    private long mBookId;
    /**
     * Chapter to open; 0 means "use the book's saved current chapter" in addBookChapterList.
     */
    private long chapter_id;
    public BookChapter mCurrentChapter;
    /**
     * Replaced wholesale, cleared then refilled, each time addBookChapterList gets a non-empty
     * list; getChapter and getChapter2 search only this list.
     */
    public List<BookChapter> mChapterList=new ArrayList<>();
    /**
     * Notified at most once per open, because updateOnIntoReadActivityStatus nulls it after
     * calling it.
     */
    private OnIntoReadActivityListener mOnIntoReadActivityListener;
    /**
     * Only its deeplink flag is passed on, as a fresh copy, and it is cleared after the first use
     * in either the lock-dialog path or startBook.
     */
    private ReadCustomParam mReadCustomParam;

    /**
     * True only while getChapter is scanning mChapterList, false again before its callback fires.
     */
    public boolean IsGetChapter;
    /**
     * Replaced on every call of the Activity overload of openCurrentChapter, and notified by
     * startBook unless the launching activity finishes itself.
     */
    private BookChapterLockOver bookChapterLockOver;
    private GetChapterInterface getChapterInterface;


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ChapterManager getInstance(){
        if(mReadingManager==null){
            mReadingManager=new ChapterManager();
        }
        return mReadingManager;
    }

    /**
     * Parses the catalog JSON, copies its book-level fields into the given book, converts
     * chapter_list into BookChapter objects, and hands that list to the listener.
     */
    private static void HandleDownChapter(String response,Book book,GetBookChapterList onRequestDataListener) {
        BookChapterCatalog bookDownChapterList = HttpUtils.getGson().fromJson(response,BookChapterCatalog.class);
        Book.UpdateBook(bookDownChapterList,book);
        List<BookChapter> bookChapterList=Book.UpdateChapterList(bookDownChapterList.chapter_list);
        onRequestDataListener.getBookChapterList(bookChapterList);
    }

    /**
     * Fetches the chapter catalog for a book. A non-empty server list goes to success and an empty
     * one shows a toast and calls fail; on a network error the locally stored chapters are
     * returned through success, even if that list is empty.
     */
    public static void downChapter(Activity activity,Book book, DownChapter downChapter){
        ReaderParams reader=new ReaderParams(activity);
        reader.putExtraParams("book_id",book.book_id);
        HttpUtils.getInstance().sendRequestRequestParamsSubThread(activity, "/chapter/catalog", reader.generateParamsJson(),new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                HandleDownChapter(response, book, new GetBookChapterList() {
                    @Override
                    public void getBookChapterList(List<BookChapter> bookChapterList) {
                        // Switches to the UI thread before showing a toast or calling the caller's
                        // callback.
                        activity.runOnUiThread(() -> {
                            if(!bookChapterList.isEmpty()){
                                downChapter.success(bookChapterList);
                            }else {
                                // The message depends on connectivity: the "chapter updating" text
                                // when online, the no-network text otherwise; the same pattern
                                // recurs below.
                                MyToast.ToastError(activity, LanguageUtil.getString(activity,InternetUtils.internet(activity)?R.string.chapterupdateing:R.string.splashactivity_nonet));
                                downChapter.fail();
                            }
                        });
                    }
                });
            }

            @Override
            public void onErrorResponse(String error) {
                // Offline fallback: whatever ObjectBox holds for this book stands in for the
                // server catalog.
                List<BookChapter> bookChapterList = ObjectBoxUtils.getBookChapterData(book.book_id);
                activity.runOnUiThread(() -> downChapter.success(bookChapterList));
            }
        });
    }
    /**
     * Merges saved progress from the local database into the passed book. downTime and the
     * current-chapter fields are copied only when the stored value is non-zero, so a stored
     * current_chapter_id of 0 keeps the incoming chapter. todayReadCount and isShowReadBanner are
     * copied whenever a local record exists.
     */
    public static void checkLocalBook(Book book) {
        Book bookLocal = ObjectBoxUtils.getBook(book.book_id);
        if (bookLocal != null) {
            if (bookLocal.downTime != 0) {
                book.downTime = bookLocal.downTime;
            }
            book.todayReadCount=bookLocal.todayReadCount;
            book.isShowReadBanner=bookLocal.isShowReadBanner;
            if (bookLocal.current_chapter_id != 0) {
                book.current_chapter_id = bookLocal.current_chapter_id;
                book.current_chapter_name = bookLocal.current_chapter_name;
                book.current_chapter_displayOrder=bookLocal.current_chapter_displayOrder;
            }
        }
    }
    /**
     * Merges local state first, then delegates with isClickBook false so the merge is not
     * repeated.
     */
    public void openBook(Activity activity, Book book) {
        checkLocalBook(book);
        openBook(activity, book, false);
    }
    /**
     * Takes the target chapter from current_chapter_id (after the optional local merge), stamps
     * update_time with now, shows the wait dialog and loads the catalog.
     */
    public void openBook(Activity activity, Book baseBook, boolean isClickBook) {
        this.baseBook = baseBook;
        if (isClickBook) {
            checkLocalBook(baseBook);
        }
        mBookId = baseBook.book_id;
        chapter_id = baseBook.current_chapter_id;
        baseBook.update_time = System.currentTimeMillis();

        WaitDialogUtils.showDialog(activity,1);
        loadChapterList(activity);
    }
    /**
     * Same flow as the overload above, but keeps customParam so its deeplink flag can travel to
     * the lock dialog or to ReadActivity.
     */
    public void openBook(Activity activity, Book baseBook, boolean isClickBook, ReadCustomParam customParam) {
        this.baseBook = baseBook;
        mReadCustomParam = customParam;
        if (isClickBook) {
            checkLocalBook(baseBook);
        }
        mBookId = baseBook.book_id;
        chapter_id = baseBook.current_chapter_id;
        baseBook.update_time = System.currentTimeMillis();

        WaitDialogUtils.showDialog(activity,1);
        loadChapterList(activity);
    }
    /**
     * Skips the local merge. The listener is told once, through updateOnIntoReadActivityStatus,
     * whether ReadActivity was started.
     */
    public void openBook(Activity activity, Book baseBook, OnIntoReadActivityListener listener) {
        WaitDialogUtils.showDialog(activity,1);

        mBookId = baseBook.book_id;
        chapter_id = baseBook.current_chapter_id;
        this.baseBook = baseBook;
        baseBook.update_time = System.currentTimeMillis();

        loadChapterList(activity);
        mOnIntoReadActivityListener = listener;
    }
    /**
     * Opens a known chapter from an already loaded list without fetching the catalog; chapter must
     * be non-null because its id is read directly.
     */
    public void openBook(Activity activity,Book baseBook,BookChapter chapter,List<BookChapter> bookChapters){
        WaitDialogUtils.showDialog(activity,1);
        this.baseBook = baseBook;

        mBookId = baseBook.book_id;
        chapter_id = chapter.chapter_id;

        addBookChapterList(bookChapters,activity,chapter);
    }

    /**
     * Asks the book for its chapter list around chapter_id; the result is dropped when activity is
     * null.
     */
    public void loadChapterList(final Activity activity) {
        baseBook.getOpenBookChapterList(activity, chapter_id, new GetBookChapterList() {
            @Override
            public void getBookChapterList(List<BookChapter> bookChapterList) {

                if(activity!=null) {
                    addBookChapterList(bookChapterList, activity,null);
                }
            }
        });
    }
    /**
     * Chooses the chapter to open from a freshly loaded list. A null or empty list shows an error
     * toast, closes the dialog and reports failure to the listener.
     */
    private void addBookChapterList(List<BookChapter> bookChapterList, Activity activity, BookChapter chapter){
        if (bookChapterList != null&&!bookChapterList.isEmpty()) {
            mChapterList.clear();
            mChapterList.addAll(bookChapterList);

            if(chapter==null){
                // Example: chapter_id 0 with a saved current_chapter_id of 57 looks up chapter 57.
                if (chapter_id == 0) {
                    chapter_id = baseBook.current_chapter_id;
                }
                chapter = getChapter(chapter_id);
                // A saved chapter id that is no longer in the catalog falls back to the first
                // chapter in the list.
                if(chapter==null){
                    chapter=mChapterList.get(0);
                }
            }
            // is_preview 0 opens the chapter directly. activity has static type Activity, so this
            // resolves to the BookChapterLockOver overload, and passing null clears any earlier
            // lock-over callback.
            if (chapter.is_preview == 0) {
                openCurrentChapter(
                        activity,
                        chapter, null);

            } else {
                // Preview chapters go to the lock dialog instead; only the deeplink flag is
                // copied, and the stored param is cleared so a later open does not reuse it.
                ReadCustomParam readCustomParam = null;
                if (mReadCustomParam != null) {
                    readCustomParam = new ReadCustomParam();
                    readCustomParam.setDeeplink(mReadCustomParam.isDeeplink());

                    mReadCustomParam = null;
                }

                BookChapterLockActivity.showBookChapterLockDialog(false,activity, baseBook, chapter, false, readCustomParam);
                // The reader is not launched on this path, so the listener receives false.
                updateOnIntoReadActivityStatus(false);
            }
        }else{
            MyToast.ToastError(activity, LanguageUtil.getString(activity,InternetUtils.internet(activity)?R.string.chapterupdateing:R.string.splashactivity_nonet));
            WaitDialogUtils.dismissDialog();
            updateOnIntoReadActivityStatus(false);
        }
    }
    /**
     * Delivers the result once and drops the listener so a later open cannot notify it again.
     */
    private void updateOnIntoReadActivityStatus(boolean status) {
        if (mOnIntoReadActivityListener != null) {
            mOnIntoReadActivityListener.onIntoCallback(status);
            mOnIntoReadActivityListener = null;
        }
    }

    public void setGetChapterInterface(GetChapterInterface chapterInterface){
        getChapterInterface=chapterInterface;
    }
    /**
     * Linear search of mChapterList by id; an id of 0 or no match returns null. The registered
     * GetChapterInterface is called after every lookup, including the neighbour lookups in
     * notfindChapter, and gets null on a miss.
     */
    public BookChapter getChapter(long chapter_id){
        IsGetChapter=true;
        BookChapter bookChapter=null;
        if(chapter_id!=0&&mChapterList!=null){
            for (BookChapter chapter:mChapterList) {
                if(chapter.getChapter_id() == chapter_id){
                    bookChapter=chapter;
                    break;
                }
            }
        }
        IsGetChapter=false;
        if(getChapterInterface!=null){
            getChapterInterface.getChapterOver(bookChapter);
        }
        return bookChapter;
    }
    /**
     * Index lookup with bounds check. Example: with 10 chapters, n 9 returns the last one while n
     * 10 or -1 returns null.
     */
    public BookChapter getChapter2(int n){
        BookChapter bookChapter=null;
        if(!mChapterList.isEmpty()&&n>=0&&n<mChapterList.size()){
            bookChapter=mChapterList.get(n);
        }
        return bookChapter;
    }

    /**
     * Reader-side overload used to move to another chapter inside ReadActivity. A finishing
     * activity only closes the dialog. LordNext is cleared first so notfindChapter skips neighbour
     * prefetching for this call; notfindChapter sets it back to true at its end.
     */
    public void openCurrentChapter(ReadActivity activity,BookChapter currentChapter, PageLoader mPageLoader) {
        if (activity == null || activity.isFinishing()) {
            WaitDialogUtils.dismissDialog();
            return;
        }
        baseBook.setShowReadBanner(currentChapter);
        Constant.LordNext=false;
        notfindChapter(currentChapter, new ChapterDownload() {
            @Override
            public void finish(boolean success) {
                if (success) {
                    startRead(activity,currentChapter,mPageLoader);
                }else{
                    MyToast.ToastError(activity, LanguageUtil.getString(activity,InternetUtils.internet(activity)?R.string.chapterupdateing:R.string.splashactivity_nonet));
                }
                WaitDialogUtils.dismissDialog();
            }
        });
    }
    /**
     * Does nothing without a page loader. Otherwise it opens the chapter in the loader, then calls
     * the activity's getUnlockChapter callback with null.
     */
    public void startRead(final ReadActivity activity, BookChapter currentChapter, PageLoader mPageLoader){
        if(mPageLoader!=null){
            mPageLoader.openChapter(currentChapter);
            if(activity.getUnlockChapter!=null){
                activity.getUnlockChapter.getUnlockChapter(null);
            }
        }
    }
    /**
     * Makes sure the chapter text is available and reports the result through chapterDownload; a
     * null chapter closes the dialog and reports false. When a callback was given, LordNext is
     * true and the device is online, the previous and next chapters are also fetched. Those nested
     * calls pass a null callback, so they never prefetch further.
     */
    public static void notfindChapter(BookChapter currentChapter, ChapterDownload chapterDownload) {
        if (currentChapter == null ) {
            WaitDialogUtils.dismissDialog();
            if (chapterDownload != null) {
                chapterDownload.finish(false);
            }
            return;
        }
        boolean isAutoBuy =getCurrentChapterBean(currentChapter, new ChapterDownload() {
            @Override
            public void finish(boolean success) {
                if (chapterDownload != null) {
                    chapterDownload.finish(success);
                }
            }
        });
        // The isAutoBuy value comes from getCurrentChapterBean, which read the AUTOBUY setting
        // synchronously before any network reply.
        if(chapterDownload!=null&& Constant.LordNext){
            if(InternetUtils.internet(BWNApplication.applicationContext)){
                if (currentChapter.getLast_chapter() != 0) {
                    BookChapter chapter =getInstance().getChapter(currentChapter.getLast_chapter());
                    // A missing neighbour, or a preview neighbour while auto-buy is on (which
                    // would trigger another /chapter/text request), ends the method. This return
                    // also skips the next-chapter step and the LordNext reset below.
                    if(chapter==null||(chapter.is_preview==1&&isAutoBuy)) {
                        return;
                    }
                    notfindChapter(chapter,null);
                }
                if (currentChapter.getNext_chapter() != 0) {
                    BookChapter chapter = getInstance().getChapter(currentChapter.getNext_chapter());
                    if(chapter==null||(chapter.is_preview==1&&isAutoBuy)) {
                        return;
                    }
                    notfindChapter(chapter,null);
                }
            }
        }
        // Leaves prefetching enabled for the next call unless a caller clears it first, as the
        // ReadActivity overload of openCurrentChapter does.
        Constant.LordNext=true;
    }
    /**
     * Reads the AUTOBUY setting, default false. The text is downloaded when no local txt file
     * exists, or when the chapter is a preview and auto-buy is on. Otherwise the local path is set
     * and finish(true) is called synchronously. Returns the auto-buy flag for notfindChapter.
     */
    public static boolean getCurrentChapterBean(BookChapter currentChapter, ChapterDownload chapterDownload) {
        boolean isAutoBuy = SharedUtils.getSetBoolean(BWNApplication.applicationContext,"AUTOBUY", false);
        if (!FileManager.isExistLocalBookTxtPath(currentChapter) || (currentChapter.is_preview == 1 && isAutoBuy)) {
            getChapter_text(currentChapter.book_id, currentChapter.chapter_id, new GetChapter_text() {
                @Override
                public void getChapter_text(ChapterContent chapterContent) {
                    if (chapterContent == null) {
                        if (chapterDownload != null) {
                            chapterDownload.finish(false);
                        }
                        return;
                    }
                    // A non-null response is handed to BookDownActivity.setChapterContent with
                    // false as the first argument before success is reported.
                    BookDownActivity.setChapterContent(false, chapterContent, currentChapter);
                    if (chapterDownload != null) {
                        chapterDownload.finish(true);
                    }
                }
            });
        } else {
            currentChapter.chapter_path = FileManager.getLocalBookTxtPath(currentChapter);
            if(chapterDownload!=null){
                chapterDownload.finish(true);
            }
        }
        return isAutoBuy;
    }
    /**
     * Posts book_id and chapter_id to /chapter/text using the application's current activity. An
     * empty response or an error delivers null. The wait dialog is dismissed in every outcome,
     * after the callback has run.
     */
    public static void getChapter_text(final long book_id, final long chapter_id,final GetChapter_text getChapter_text){
        ReaderParams reader = new ReaderParams(BWNApplication.applicationContext.getActivity());
        reader.putExtraParams("book_id", book_id);
        reader.putExtraParams("chapter_id", chapter_id);
        HttpUtils.getInstance().sendRequestRequestParams(BWNApplication.applicationContext.getActivity(), "/chapter/text", reader.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    ChapterContent chapterContent= HttpUtils.getGson().fromJson(response,ChapterContent.class);
                    getChapter_text.getChapter_text(chapterContent);
                    WaitDialogUtils.dismissDialog();
                } else {
                    getChapter_text.getChapter_text(null);
                    WaitDialogUtils.dismissDialog();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                getChapter_text.getChapter_text(null);
                WaitDialogUtils.dismissDialog();
            }
        });
    }
    /**
     * Concatenates the line text of every page in order; a null or empty list gives an empty
     * string.
     */
    public String getChapterContent(List<TxtPage> mPageLines) {
        String htmlContent = "";
        if (mPageLines == null || mPageLines.isEmpty()) {
            return htmlContent;
        }
        for (TxtPage page : mPageLines) {
            htmlContent += page.getLineTexts();
        }
        return htmlContent;
    }
    /**
     * Maps a character offset within the chapter text to a page index. Each non-empty page's text
     * is located in the concatenation with indexOf, giving the inclusive range start to
     * start+length-1. Example: pages "abc" and "de" give "abcde"; offset 3 falls in 3..4, so the
     * result is page 1. Returns 0 when no range matches. Because indexOf returns the first match,
     * a page whose text also appears earlier gets the earlier range.
     */
    public int getReadPosition(int bookPosition, List<TxtPage> mPageLines) {
        int pagePosition = 0;
        String htmlContent = getChapterContent(mPageLines);
        for (int i = 0; i < mPageLines.size(); i++) {
            String s = mPageLines.get(i).getLineTexts();
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            int start = htmlContent.indexOf(s);
            int end = start + s.length() - 1;
            if (bookPosition >= start && bookPosition <= end) {
                pagePosition = i;
                break;
            }
        }
        return pagePosition;
    }
    public BookChapter getCurrentChapter() {
        return mCurrentChapter;
    }
    /**
     * Launches ReadActivity for baseBook. Before that it closes the dialog and posts events that
     * finish any open read page and refresh end-of-book recommendations. The intent carries
     * whether the caller is BookInfoActivity, the one-shot deeplink param, and report params.
     * Always returns true.
     */
    public boolean startBook(Activity activity) {
        WaitDialogUtils.dismissDialog();
        EventBus.getDefault().post(new FinishReadPage());
        EventBus.getDefault().post(new BookEndRecommendRefresh(true,false));
        Intent intent = new Intent(activity, ReadActivity.class);
        intent.putExtra("isInfoPage", activity instanceof BookInfoActivity);
        if (mReadCustomParam != null) {
            ReadCustomParam readCustomParam = new ReadCustomParam();
            readCustomParam.setDeeplink(mReadCustomParam.isDeeplink());
            intent.putExtra("customData", readCustomParam);
            mReadCustomParam = null;
        }
        // The report params, when present, are updated with the book's display_order via
        // setChapterId before being attached to the intent.
        if(baseBook.mReportCommonParams!=null) {
            baseBook.mReportCommonParams.setChapterId(baseBook.display_order);
            intent.putExtra("reportParams", baseBook.mReportCommonParams);
        }
        activity.startActivity(intent);
        updateOnIntoReadActivityStatus(true);
        // Recommendation and login screens are finished after the launch; any other caller
        // notifies the stored lock-over callback instead.
        if(activity instanceof BookEndRecommendActivity||activity instanceof LoginActivity){
            activity.finish();
        }else if(bookChapterLockOver!=null){
            bookChapterLockOver.onBookChapterLockOver();
        }
        EventBus.getDefault().post(new KillGuidePageActivity());
        return true;
    }
    /**
     * Stores the lock-over callback before anything else, so the startBook that follows a
     * successful download can call it. A null chapter fails immediately with a toast and a false
     * result to the listener.
     */
    public void openCurrentChapter(Activity activity, BookChapter currentChapter, BookChapterLockOver bookChapterLockOver) {
        this.bookChapterLockOver=bookChapterLockOver;
        if (currentChapter == null) {
            MyToast.ToastError(activity, LanguageUtil.getString(activity,InternetUtils.internet(activity)?R.string.chapterupdateing:R.string.splashactivity_nonet));
            WaitDialogUtils.dismissDialog();
            updateOnIntoReadActivityStatus(false);
            return;
        }
        notfindChapter(currentChapter, new ChapterDownload() {
            @Override
            public void finish(boolean success) {
                if (success) {
                    // Set before startBook so getCurrentChapter already returns this chapter when
                    // the reader starts.
                    mCurrentChapter = currentChapter;
                    startBook(activity);
                }else{
                    MyToast.ToastError(activity, LanguageUtil.getString(activity,InternetUtils.internet(activity)?R.string.chapterupdateing:R.string.splashactivity_nonet));
                    WaitDialogUtils.dismissDialog();
                    updateOnIntoReadActivityStatus(false);
                }
            }
        });
    }
    /**
     * Buys chapters for a logged-in user. A logged-out user makes the listener receive null and is
     * sent to login. purchseToEnd above 0 is sent as num. -1 sends no num but tags the request
     * "oneBuy" plus the book id, and any other value adds neither.
     */
    public void purchaseSingleChapter(Activity activity, long bookId, String chapterId, int purchseToEnd, String source, String chapterName, OnPurchaseListener onPurchaseListener) {
        if (!UserUtils.isLogin(activity)) {
            if (onPurchaseListener != null) {
                onPurchaseListener.purchaseSuccess(null);
            }
            LoginUtils.goToLogin(activity);
            return;
        }
        ReaderParams reader = new ReaderParams(activity);
        WaitDialogUtils.showDialog(activity);
        reader.putExtraParams("book_id", bookId);
        reader.putExtraParams("chapter_id", chapterId);
        String tag = null;
        if (purchseToEnd > 0) {
            reader.putExtraParams("num", purchseToEnd);
        } else if (purchseToEnd == -1) {
            tag = "oneBuy" + bookId;
        }

        HttpUtils.getInstance().sendRequestRequestParams(activity, "/chapter/buy", reader.generateParamsJson(), tag, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                // A non-null result goes to the listener; then any positive gold (vc_01) or silver
                // (vc_02) change is reported along with the remaining balance.
                PurchaseChapter purchaseChapter = GsonUtils.Companion.getGson().fromJson(response, PurchaseChapter.class);
                if (purchaseChapter != null) {
                    if (onPurchaseListener != null) {
                        onPurchaseListener.purchaseSuccess(purchaseChapter);
                    }
                    AssetInfo assetInfo = purchaseChapter.asset_info;
                    if (assetInfo != null) {
                        ReportManage reportManage = ReportManage.Companion.getInstance();
                        if(assetInfo.getChange_gold_remain()>0){
                            reportManage.reportChangeCoins(reportManage.getSceneName(),reportManage.getPageName(),String.valueOf(bookId),chapterName,"vc_01",assetInfo.getChange_gold_remain(),assetInfo.getGold_remain(),source,"");
                        }
                        if(assetInfo.getChange_silver_remain()>0){
                            reportManage.reportChangeCoins(reportManage.getSceneName(),reportManage.getPageName(),String.valueOf(bookId),chapterName,"vc_02",assetInfo.getChange_silver_remain(),assetInfo.getSilver_remain(),source,"");
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                // Failures close the dialog and signal failure by passing null to purchaseSuccess.
                WaitDialogUtils.dismissDialog();
                if (onPurchaseListener != null) {
                    onPurchaseListener.purchaseSuccess(null);
                }
            }
        });
    }
    /**
     * finish runs synchronously when the text is already local, or later from the /chapter/text
     * response.
     */
    public interface ChapterDownload {
        void finish(boolean success);
    }
    /**
     * fail is called only when the server returns an empty catalog; a network error still ends in
     * success with the local list.
     */
    public interface DownChapter{
        void fail();
        void success(List<BookChapter> list);
    }
    /**
     * Called after every getChapter lookup, with the found chapter or null.
     */
    public interface GetChapterInterface{
        void getChapterOver(BookChapter mChapter);
    }
    /**
     * Receives null on an empty response or a network error.
     */
    public interface GetChapter_text {
        void getChapter_text(ChapterContent chapterContent);
    }
    /**
     * Receives true only after startBook has launched ReadActivity; every path that stops earlier
     * passes false.
     */
    public interface OnIntoReadActivityListener {
        void onIntoCallback(boolean isIntoSuccess);
    }
}
