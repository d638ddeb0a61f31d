/*
 * Supplies chapter text for a PageLoader from local text files and keeps the reading session in
 * sync. Opening a chapter marks it as the book's banner chapter, takes the chapter list from the
 * ChapterManager singleton and skips to that chapter. refreshChapterList installs a chapter-change
 * listener and opens the current chapter if none is open yet. The listener updates the title,
 * preloads neighbouring chapters and sends analytics. mPreBookChapter is shared by openChapter and
 * the listener as the previous chapter. saveRecord only writes once a non-scroll refresh has
 * enabled it.
 */
package com.elvivia.reader.book.read.page;

import com.elvivia.reader.book.activity.ReadActivity;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.model.BookChapter;
import com.elvivia.reader.book.read.manager.ChapterManager;
import com.elvivia.reader.common.report.entity.ReportCommonParams;
import com.elvivia.reader.model.RefreshBook;
import com.elvivia.reader.other.link.EventReportUtils;
import com.elvivia.reader.utils.FileManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NetPageLoader extends PageLoader {


    private BookChapter mPreBookChapter;
    private boolean shouldSaveRecord;

    public NetPageLoader(ReadActivity activity, PageView pageView, Book collBook) {
        super(activity, pageView, collBook);
    }


    /**
     * Posts a RefreshBook event of type BOOK_READ on the default EventBus so subscribers see the
     * updated banner chapter.
     */
    public static void saveCurrentBook(Book collBook, BookChapter mCurChapter) {
        collBook.setShowReadBanner(mCurChapter);
        EventBus.getDefault().post(new RefreshBook(collBook, RefreshBook.BOOK_READ));
    }

    @Override
    protected boolean canLoadChapter(BookChapter chapter){
        // A chapter counts as loadable only when its text file already exists on local storage.
        return FileManager.isExistLocalBookTxtPath(chapter);
    }

    @Override
    boolean loadNextChapter(boolean showTip) {
        return super.loadNextChapter(showTip);
    }

    @Override
    boolean loadPrevChapter(boolean showTip) {
        return super.loadPrevChapter(showTip);
    }


    @Override
    public BufferedReader getChapterReader(BookChapter chapter) throws Exception {
        // The reader opens the path stored on the chapter, so a missing file fails here with an
        // exception. The returned reader is not closed in this method.
        String path = chapter.getChapter_path();
        FileReader mFileReader = new FileReader(path);
        return new BufferedReader(mFileReader);

    }

    @Override
    public void openChapter(BookChapter bookChapter) {
        this.bookChapter = bookChapter;
        mCollBook.setShowReadBanner(bookChapter);
        mChapterList = ChapterManager.getInstance().mChapterList;
        this.skipToChapter(bookChapter.chapter_id);
        // Records the opened chapter as the baseline that the listener compares display_order
        // against on the next chapter change.
        mPreBookChapter = bookChapter;
    }


    @Override
    public void refreshChapterList(boolean scrollRead) {
        // Only enables saving; never turns it back off
        if (!scrollRead) {
            shouldSaveRecord = true;
        }
        // Each call replaces the page-change listener, so repeated refreshes do not stack
        // handlers.
        setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onChapterChange(BookChapter bookChapter) {
                mCollBook.setShowReadBanner(bookChapter);
                preLoadLastAndNextChapter();
                readActivity.topChapterTitle.setText(bookChapter.chapter_title);
                Map<String, Object> params = new HashMap<>();
                params.put("novel_type", 1);
                params.put("novel_id", mCollBook.book_id);
                params.put("chapter_id", bookChapter.chapter_id);
                EventReportUtils.EventReport(readActivity, "read_chapter", params);
                ReportCommonParams reportCommonParams = mReportCommonParams;
                if (reportCommonParams != null) {
                    // The reported chapter id is one-based: a display_order of 4 is reported as 5.
                    reportCommonParams.setChapterId(bookChapter.display_order + 1);
                    mReportChapterHelper.reportBeginChapter(mReportCommonParams);
                    // The end-of-chapter report runs only when moving backwards. For example,
                    // going from order 6 to order 5 reports "100%" with chapter 5 + 1 = 6. Forward
                    // moves send only the begin report.
                    if (mPreBookChapter != null && bookChapter.display_order < mPreBookChapter.display_order) {
                        mReportCommonParams.setChapterProcess("100%");
                        mReportChapterHelper.reportEndChapter(mReportCommonParams, bookChapter.display_order + 1);
                    }
                }
                // Runs even when mReportCommonParams is null, so the backward-move check always
                // compares against the latest chapter.
                mPreBookChapter = bookChapter;
            }

            @Override
            public void requestChapters(List<BookChapter> requestLists) {

            }


            @Override
            public void onCategoryFinish(List<BookChapter> chapters) {

            }

            @Override
            public void onPageCountChange(int count) {

            }

            @Override
            public void onPageChange(long pos) {

            }
        });

        // Runs after the listener is set, so the chapter change caused by this open can reach the
        // new listener.
        if (!isChapterOpen()) {
            // Opens the book at the chapter ChapterManager fetched before starting the reader.
            openChapter(bookChapter);
        }
        readActivity.getBookCompleteChapter();

    }

    @Override
    public void saveRecord() {
        // Stays false unless refreshChapterList ran with scrollRead false. When true, it both
        // posts the banner update and saves the page position.
        if (shouldSaveRecord) {
            saveCurrentBook(mCollBook, bookChapter);
            this.saveCurrentChapterPos();
        }
    }
}
