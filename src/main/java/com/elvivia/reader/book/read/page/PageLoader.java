/*
 * Splits a chapter's text into pages and drives reading through them. It keeps three page lists:
 * the chapter being read and cached lists for the chapters before and after it. Turning pages
 * moves `mCurPage` within the current list, or rotates the lists and loads a neighbouring chapter
 * when it reaches a chapter edge. It then draws the current page according to `mStatus` and the
 * page's `pageStyle`. Paint and layout values are static and shared with the static `loadPages`
 * and `drawContent`, so `setDisplaySize` must set the visible area before any pagination.
 * Subclasses decide whether a chapter can load and supply a reader for its text.
 */
package com.elvivia.reader.book.read.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.book.activity.ReadActivity;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.model.BookChapter;
import com.elvivia.reader.book.model.ReadHistory;
import com.elvivia.reader.book.read.animation.HorizonPageAnim;
import com.elvivia.reader.book.read.manager.ChapterManager;
import com.elvivia.reader.book.read.manager.ReadSettingManager;
import com.elvivia.reader.book.read.util.ScreenUtils;
import com.elvivia.reader.book.read.util.StringUtils;
import com.elvivia.reader.common.report.entity.ReportCommonParams;
import com.elvivia.reader.common.report.utils.ReportChapterHelper;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.ObjectBoxUtils;
import com.elvivia.reader.utils.SharedUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 页面加载器
 */
public abstract class PageLoader {
    /**
     * Margins are in dp; `initData` converts the same 15 and 30 to pixels with
     * `ScreenUtils.dpToPx`, and `EXTRA_TITLE_SIZE` is added in dp to the body size to get the
     * title size.
     */
    public static final int DEFAULT_MARGIN_HEIGHT = 30;
    public static final int DEFAULT_MARGIN_WIDTH = 15;
    public static final int DEFAULT_TIP_SIZE = 12;
    public static final int EXTRA_TITLE_SIZE = 4;

    /**
     * Load states for `mStatus`. Some of these numbers are also stored as a page's `pageStyle`:
     * `STATUS_EMPTY` (4) marks a placeholder empty page and `STATUS_PARING` (5) marks a page
     * waiting for a download.
     */
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_FINISH = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_EMPTY = 4;
    public static final int STATUS_PARING = 5;
    public static final int STATUS_PARSE_ERROR = 6;
    public static final int STATUS_CATEGORY_EMPTY = 7;

    /**
     * Static layout state shared by every loader and by the static pagination and drawing methods;
     * `initTextPaint`, `setUpTextParams`, `setUpLineSpacingParams` and `setDisplaySize` fill it
     * in.
     */
    public static int mBgColor;
    public static int mMarginHeight;
    public static int mMarginWidth;
    public static int mTextColor;
    public static int mTextInterval;
    public static TextPaint mTextPaint;
    public static int mTextPara;
    public static int mTextSize;
    public static int mTitleInterval;
    public static Paint mTitlePaint;
    public static int mTitlePara;
    public static int mTitleSize;
    /**
     * Width and height that text may occupy, in pixels, set by `setDisplaySize`; `loadPages`
     * measures every line and page against them, so they must be set before a chapter is
     * paginated.
     */
    public static int mVisibleHeight;
    public static int mVisibleWidth;
    public static int scrollClickWidth;
    /**
     * Height of one body or title line, computed as |ascent| + |descent| of the matching paint and
     * refreshed whenever that paint's size changes.
     */
    public static float textHeight;
    public static float titleHeight;

    public final PageView mPageView;
    public long markId;
    public int AD_Button_Top;
    public int AD_TOP_Button;
    protected ReadActivity readActivity;
    public ReportChapterHelper mReportChapterHelper;
    public ReportCommonParams mReportCommonParams;
    public Book mCollBook;
    /**
     * Both the chapter list and the starting chapter are taken from the `ChapterManager` singleton
     * when the object is created; the list is the same object the manager holds, not a copy.
     */
    public List<BookChapter> mChapterList = ChapterManager.getInstance().mChapterList;
    protected boolean isBookOpen;
    public BookChapter bookChapter = ChapterManager.getInstance().mCurrentChapter;
    /**
     * Starts as loading; it becomes `STATUS_FINISH` only after a chapter has been paginated into a
     * non-empty list.
     */
    public int mStatus = STATUS_LOADING;
    public PageMode mPageMode;
    /**
     * Page list of the chapter being read. `mCurPage` is the page on screen, and `mCancelPage`
     * holds the page shown before the last turn so `changePage` can put it back.
     */
    public List<TxtPage> mCurPageList;
    public TxtPage mCurPage;
    public TxtPage mCancelPage;
    /**
     * `mLastChapter_id` holds the chapter that was current before the last chapter switch; the
     * cancel methods swap the two ids to undo that switch.
     */
    public long mCurChapter_id;
    public long mLastChapter_id;
    /**
     * Paginated caches for the previous and next chapter; null means not loaded, and any change of
     * layout parameters sets them to null.
     */
    public List<TxtPage> mPrePageList;
    public List<TxtPage> mNextPageList;
    public boolean isChapterOpen = false;
    public boolean isFirstOpen = true;
    public Paint mTipPaint;
    public Paint mBgPaint;
    public Paint mBatteryPaint;
    public Paint authorPaint;
    public Paint videoTips;
    /**
     * Battery charge percentage read once in `initData`.
     */
    public int mBatteryLevel = 0;
    public int mDisplayWidth;
    public int mDisplayHeight;
    public float LineSpacing;
    public View authorFistNoteLayout;
    public View authorWordsLayout;
    public View rewardLayout;
    protected OnPageChangeListener pageChangeListener;
    private static boolean IsNoZh;
    public float ButtonY;

    /**
     * The order of these calls matters. `initPaint` needs the context set above, and through
     * `setNightMode` it colours paints that `initTextPaint` has just created. `prepareBook` reads
     * `bookChapter`, which the field initialiser took from `ChapterManager`.
     */
    public PageLoader(ReadActivity rActivity, PageView pageView, Book book) {
        mPageView = pageView;
        readActivity = rActivity;
        mCollBook = book;
        // An empty book language falls back to the app language, so the check below never runs on
        // an empty value.
        mCollBook.language = TextUtils.isEmpty(mCollBook.language) ? LanguageUtil.getLANGUAGE(rActivity) : mCollBook.language;
        // Static, so the last loader created sets it for all of them; it is true for any language
        // other than "zh" and "tw".
        IsNoZh = !mCollBook.language.equals("zh") && !mCollBook.language.equals("tw");
        initData();
        initPaint();
        initPageView();
        prepareBook();
        initBgPSize(readActivity);
    }

    /**
     * Returns 0 when no chapter is set, so history can be saved before a chapter is known.
     */
    private int getChapterDisplayOrder() {
        if (bookChapter == null) return 0;
        return bookChapter.display_order;
    }

    /**
     * Builds a page with no lines; `titleLines` of -1 makes the title loop in `drawContent` run
     * zero times. Style 3 pages get `AdPosition` by a coin flip, each value with probability one
     * half.
     */
    public static TxtPage getNewEmptyPage(BookChapter bChapter, int chapterPos, int pageStyle) {
        TxtPage txtPage = new TxtPage();
        txtPage.bookChapter = bChapter;
        if (bChapter != null)
            txtPage.chapterId = bChapter.chapter_id;
        txtPage.pageStyle = pageStyle;
        txtPage.position = chapterPos;
        txtPage.title = "";
        txtPage.titleLines = -1;
        if (pageStyle == 3) {
            if (Math.random() < 0.5) {
                txtPage.AdPosition = true;
            } else {
                txtPage.AdPosition = false;
            }
        }
        return txtPage;
    }

    /**
     * Applies a new body size, derives the title size and line heights again, and then paginates
     * the current chapter again. The old neighbour caches were laid out at the old size, so they
     * are dropped.
     */
    public void setTextSize(int textSize) {
        setUpTextParams(textSize);
        // 设置画笔的字体大小
        mTextPaint.setTextSize(mTextSize);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        textHeight = Math.abs(fontMetrics.ascent) + Math.abs(fontMetrics.descent);
        // 标题的字体大小
        mTitlePaint.setTextSize(mTitleSize);
        fontMetrics = mTitlePaint.getFontMetrics();
        titleHeight = Math.abs(fontMetrics.ascent) + Math.abs(fontMetrics.descent);

        // Only paged modes are paginated again here; scroll mode does not use these lists.
        if (mPageMode != PageMode.SCROLL) {
            mPrePageList = null;
            mNextPageList = null;
            if (isBookOpen && mStatus == STATUS_FINISH)
                dealLoadPageList(mCurChapter_id, new PageLordInterFace() {
                    @Override
                    public void lordOver(boolean isOver) {
                        if (isOver) {
                            //加载完成
                            int index = mCurPage.position;
                            // The new layout may have fewer pages. For example, a reader on page 7
                            // whose chapter now has 5 pages lands on index 4.
                            if (index >= mCurPageList.size()) {
                                index = mCurPageList.size() - 1;
                            }
                            mCurPage = mCurPageList.get(index);
                            mPageView.drawCurPage(false);
                        }
                    }
                });
        }
    }

    public static int LeftMagin;
    public static int Title_height,isNotchEnable,percentMarginHeight;
    /**
     * `Title_height` is the notch height plus twice a 10 dp margin; `drawBookName` uses it as the
     * baseline of the first line.
     */
    public static void initBgPSize(Activity activity) {
        isNotchEnable = Constant.GETNotchHeight(activity);
        LeftMagin =ImageUtil.dp2px(activity,10);
        percentMarginHeight = ScreenUtils.dpToPx(6);
        Title_height = isNotchEnable + LeftMagin*2;
    }

    /**
     * `breakText` gives how many characters of the name fit in `mVisibleWidth`. A name that fits
     * is drawn on one line; otherwise it is split at the last space of the part that fits, and the
     * rest goes on a second line one `textHeight` lower.
     */
    private void drawBookName(Canvas canvas) {
        int nameWidth = mTipPaint.breakText(mCollBook.name, true, mVisibleWidth, null);
        String book_name = mCollBook.name.substring(0, nameWidth);
        if (book_name.equals(mCollBook.name)) {
            canvas.drawText(book_name, mMarginWidth, Title_height, mTipPaint);
        } else if (book_name.equals(" ")) {
            canvas.drawText(book_name, mMarginWidth, Title_height, mTipPaint);
            canvas.drawText(mCollBook.name.substring(nameWidth), mMarginWidth, Title_height + textHeight, mTipPaint);
        } else {
            int lastNameIndex = book_name.lastIndexOf(" ");
            canvas.drawText(book_name.substring(0, lastNameIndex), mMarginWidth, Title_height, mTipPaint);
            canvas.drawText(mCollBook.name.substring(lastNameIndex), mMarginWidth, Title_height + textHeight, mTipPaint);
        }
    }

    /**
     * Creates both text paints again from the saved text size and current `mTextColor`, and loads
     * the typeface from the app assets for both of them. It also fills the static line heights, so
     * callers that lay out text must run it first.
     */
    public static void initTextPaint(Context context) {
        //--------------初始化参数-----------------
        setUpTextParams(ReadSettingManager.getInstance().getTextSize());
        //------------初始化画笔--------------------
        //创建并初始化Page的画笔

        mTextPaint = new TextPaint();
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        textHeight = Math.abs(fontMetrics.ascent) + Math.abs(fontMetrics.descent);

        mTitlePaint = new TextPaint();
        mTitlePaint.setColor(mTextColor);
        mTitlePaint.setTextSize(mTitleSize);
        mTitlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        Typeface font = Typeface.createFromAsset(
                context.getAssets(),
                "Georgia-Regular.ttf"
        );
        mTitlePaint.setTypeface(font);
        mTextPaint.setTypeface(font);
        mTitlePaint.setAntiAlias(true);

        fontMetrics = mTitlePaint.getFontMetrics();
        titleHeight = Math.abs(fontMetrics.ascent) + Math.abs(fontMetrics.descent);
    }

    /**
     * Reads the page mode and line spacing saved in settings, converts the default margins to
     * pixels, and gets the battery capacity percentage from `BatteryManager`.
     */
    public void initData() {
        mPageMode = ReadSettingManager.getInstance().getPageMode();

        mMarginWidth = ScreenUtils.dpToPx(15);
        mMarginHeight = ScreenUtils.dpToPx(30);

        LineSpacing = ReadSettingManager.getInstance().getLineSpacingMode();

        BatteryManager manager = (BatteryManager) readActivity.getSystemService(Context.BATTERY_SERVICE);
        mBatteryLevel = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /**
     * Every paint that `setPageStyle` colours must exist before `setNightMode` runs at the end,
     * because that call sets their colours straight away.
     */
    public void initPaint() {
        mTipPaint = new Paint();
        mTipPaint.setColor(mTextColor);
        mTipPaint.setTextAlign(Paint.Align.LEFT);//左对齐
        mTipPaint.setTextSize(ScreenUtils.dpToPx(12));
        mTipPaint.setAntiAlias(true);
        mTipPaint.setSubpixelText(true);

        videoTips = new Paint();

        initTextPaint(readActivity);

        Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCenter.setFakeBoldText(true);
        paintCenter.setTextAlign(Paint.Align.LEFT);
        paintCenter.setColor(mTextColor);

        authorPaint = new Paint();
        authorPaint.setAntiAlias(true);
        authorPaint.setDither(true);

        mBgPaint = new Paint();
        mBgPaint.setColor(mBgColor);
        mBatteryPaint = new Paint();
        mBatteryPaint.setAntiAlias(true);
        mBatteryPaint.setDither(true);
        setNightMode(readActivity.isNight);
    }

    /**
     * Hands the mode and the background colour chosen by `setNightMode` to the view.
     */
    public void initPageView() {
        mPageView.setPageMode(mPageMode);
        // 设置背景
        mPageView.setBgColor(mBgColor);
    }

    /**
     * The title is 4 dp larger than the body. For example, at density 3 a 48 px body gives a 60 px
     * title. Line and paragraph spacing are then read again from settings.
     */
    public static void setUpTextParams(int textSize) {
        //设置文字大小参数
        mTextSize = textSize;
        //标题字体大小
        mTitleSize = mTextSize + ScreenUtils.dpToPx(EXTRA_TITLE_SIZE);
        //设置字体参数
        setUpLineSpacingParams();
    }

    /**
     * Paragraph spacing for both text and title is the dp_23 dimension times the saved line spacing,
     * and line spacing is 40% of it, truncated, e.g. 69 px gives 27 px.
     */
    public static void setUpLineSpacingParams() {
        float height = BWNApplication.applicationContext.getMyResources().getDimension(R.dimen.dp_23) * ReadSettingManager.getInstance().getLineSpacingMode();
        mTextPara = (int) height;
        mTitlePara = (int) height;
        mTextInterval = (int) (mTextPara * 0.4);
        mTitleInterval = (int) (mTitlePara * 0.4);
    }

    /**
     * 加载页面列表
     */
    public static List<TxtPage> loadPages(BookChapter bChapter, BufferedReader reader) {
        // Lays out the title first, then each paragraph line by line, subtracting each line's
        // height and gap from `rHeight`, the space left on the page. When `rHeight` drops to zero
        // or below, a page is closed and a new one starts. Preview chapters get two thirds of the
        // height per page and stop after one page, or two when the chapter has `display_order` 0
        // and no previous chapter. A failure while reading returns the pages finished so far, and
        // the reader is closed in every case.
        List<TxtPage> pages = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        int rHeight;
        // For example, a visible height of 900 px gives a full chapter 900 px per page and a
        // preview 600 px.
        if (bChapter.is_preview == 0) {
            rHeight = mVisibleHeight;
        } else {
            int height = mVisibleHeight;
            rHeight = height - height / 3;
        }

        //先排版标题
        boolean isTitle = true;
        int titleLines = 0;
        // The first pass of the loop handles the title instead of a line from the reader.
        String paragraph = bChapter.getChapter_title();//默认展示标题
        try {
            //按照段落
            lableTag:
            while (true) {
                if (!isTitle) {
                    paragraph = reader.readLine();
                    // End of text: the remaining lines become the last page. For previews this
                    // happens only while the page cap is not reached.
                    if (paragraph == null) {
                        //返回最后一页
                        if (lines.size() != 0) {//只有在正文有值 才回去加载页面

                            if (bChapter.is_preview == 0) {
                                TxtPage oldpage = new TxtPage();
                                oldpage.bookChapter = bChapter;
                                oldpage.chapterId = bChapter.chapter_id;
                                oldpage.position = pages.size();
                                oldpage.title = bChapter.getChapter_title();
                                oldpage.lines = new ArrayList<>(lines);
                                oldpage.titleLines = titleLines;
                                pages.add(oldpage);
                                lines.clear();
                            } else {
                                if (bChapter.display_order == 0 && bChapter.last_chapter == 0) {
                                    if (pages.size() < 2) {
                                        TxtPage oldpage = new TxtPage();
                                        oldpage.bookChapter = bChapter;
                                        oldpage.chapterId = bChapter.chapter_id;
                                        oldpage.position = pages.size();
                                        oldpage.title = bChapter.getChapter_title();
                                        oldpage.lines = new ArrayList<>(lines);
                                        oldpage.titleLines = titleLines;
                                        pages.add(oldpage);
                                        lines.clear();
                                    }
                                } else {
                                    if (pages.size() < 1) {
                                        TxtPage oldpage = new TxtPage();
                                        oldpage.bookChapter = bChapter;
                                        oldpage.chapterId = bChapter.chapter_id;
                                        oldpage.position = pages.size();
                                        oldpage.title = bChapter.getChapter_title();
                                        oldpage.lines = new ArrayList<>(lines);
                                        oldpage.titleLines = titleLines;
                                        pages.add(oldpage);
                                        lines.clear();
                                    }
                                }
                            }
                        } else {
                            // When the last page filled exactly and no lines are left, a full
                            // chapter gets an extra style 2 page, which `drawContent` shows with
                            // `drawAuthorPage`.
                            if (bChapter.is_preview == 0)
                                pages.add(getNewEmptyPage(bChapter, pages.size(), 2));
                        }
                        break;
                    }
                    // Removes control characters and replaces the character with code 12288 by a
                    // plain space, so width measurement and space-based breaking see only ordinary
                    // spaces.
                    paragraph = paragraph.replaceAll("\\f", "").replaceAll("\\n", "").replaceAll("\\r", "")
                            .replaceAll("\\v", "").replaceAll("\\t", "")
                            .replaceAll(String.valueOf((char) 12288), " ");
                    // Paragraphs that are empty after cleaning add no lines and no spacing.
                    if (paragraph.equals("")) {
                        continue;
                    }
                    // The trailing "\r" marks the paragraph end. The line loop stops on it, and
                    // `drawContent` adds paragraph spacing after a line that ends with it.
                    paragraph = StringUtils.getNonBlankChar(paragraph) + "\r";
                } else {
                    // Paragraph spacing is reserved above the title.
                    rHeight -= mTitlePara;
                }
                while (paragraph.length() > 0) {
                    //重置段落
                    if (isTitle) {
                        // The line's height is taken before the line is placed, so a line that
                        // does not fit makes the page overflow.
                        rHeight -= titleHeight;
                    } else {
                        rHeight -= textHeight;
                    }

                    // The page is full, so the collected lines become a page. `paragraph` is left
                    // unchanged and `continue` lays out the same text again on the fresh page.
                    // `titleLines` is reset so that only the first page carries title lines.
                    if (rHeight <= 0) {
                        TxtPage txtPage = new TxtPage();
                        txtPage.bookChapter = bChapter;
                        txtPage.chapterId = bChapter.chapter_id;
                        txtPage.position = pages.size();
                        txtPage.title = bChapter.getChapter_title();
                        txtPage.lines = new ArrayList<>(lines);
                        txtPage.titleLines = titleLines;
                        pages.add(txtPage);
                        lines.clear();
                        if (bChapter.is_preview == 0) {
                            rHeight = mVisibleHeight;
                        } else {
                            if (bChapter.display_order == 0 && bChapter.last_chapter == 0) {
                                if (pages.size() >= 2) {
                                    break lableTag;
                                }
                            } else {
                                if (pages.size() >= 1) {
                                    break lableTag;
                                }
                            }
                            rHeight = mVisibleHeight - mVisibleHeight / 3;
                        }

                        titleLines = 0;
                        continue;
                    }
                    //记录截取的位置
                    int wordCount;
                    String subStr;
                    if (isTitle) {
                        // `breakText` returns how many leading characters fit in the visible width
                        // with this paint.
                        wordCount = mTitlePaint.breakText(paragraph, true, mVisibleWidth, null);
                    } else {
                        wordCount = mTextPaint.breakText(paragraph, true, mVisibleWidth, null);
                    }
                    subStr = paragraph.substring(0, wordCount);
                    // If only the "\r" marker is left, the paragraph is done and the marker is not
                    // kept as a line of its own.
                    if (!subStr.equals("\r")) {
                        //将要绘制的内容进行截取
                        String line = subStr;
                        String rest = paragraph.substring(wordCount);
                        // The cut falls at the end of the paragraph or just after a space, so no
                        // word is split. If the next line would start with punctuation, one
                        // character is moved down with it, but only when at least two characters
                        // fit.
                        if (rest.length() == 0 || subStr.endsWith(" ")) {
                            if (!StringUtils.isPunctuationStart(rest)) {
                                lines.add(line);
                            } else {
                                //防止标点符号在一行开头
                                if (wordCount - 1 > 0) {
                                    wordCount = wordCount - 1;
                                    line = line.substring(0, wordCount);
                                }
                                lines.add(line);
                                rest = paragraph.substring(wordCount);
                            }
                        } else {
                            //在最后一个空格处断行
                            int lastSpaceIndex = line.lastIndexOf(" ");
                            if (lastSpaceIndex > 0) {
                                wordCount = lastSpaceIndex + 1;
                                //重新截取
                                line = subStr.substring(0, wordCount);
                            }
                            lines.add(line);
                            rest = paragraph.substring(wordCount);
                        }
                        // Each placed line also uses one gap; title lines are counted so
                        // `drawContent` can draw them with the title paint.
                        if (isTitle) {
                            titleLines++;
                            rHeight -= mTitleInterval;
                        } else {
                            rHeight -= mTextInterval;
                        }
                        paragraph = rest;
                    } else {
                        paragraph = "";
                    }
                }
                // After a paragraph the last line's gap is returned and a full paragraph gap is
                // taken. With 69 px and 27 px spacing, that uses 42 px more, matching
                // `drawContent`.
                if (!isTitle && lines.size() != 0) {
                    rHeight = rHeight - mTextPara + mTextInterval;
                }

                // After the title, two title gaps are returned, and every later pass reads lines
                // from the reader.
                if (isTitle) {
                    rHeight = rHeight + 2 * mTitleInterval;
                    isTitle = false;
                }
            }
        } catch (Exception e) {
            // 读取失败时返回已排版的页面
        } finally {
            try {
                reader.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }


        return pages;
    }

    public static List<TxtPage> lordChapterPage(List<TxtPage> txtPageList, BookChapter bookChapter, boolean isLoadLineText) {
        // Renumbers pages so each page's `position` equals its index; `getNextPage`, `getPrevPage`
        // and `changePage` rely on this. Each page gets the total count, a link back to the whole
        // list, and first and last flags. The count is also stored on the chapter. Line texts are
        // prepared only when asked.
        int pageSize = txtPageList.size();
        for (int i = 0; i < pageSize; i++) {
            TxtPage page = txtPageList.get(i);
            page.chapterId = bookChapter.chapter_id;
            page.position = i;
            page.totalPage = pageSize;
            page.txtPageList = txtPageList;
            page.isLastPage = i == pageSize - 1;
            page.isFirstPage = i==0;
            if (isLoadLineText) {
                TxtPage.getLineTexts(page);
            }
        }

        bookChapter.PageTotal = pageSize;
        return txtPageList;
    }

    /**
     * Checked by `loadPageList` before reading; a false result gives an empty page list.
     */
    protected abstract boolean canLoadChapter(BookChapter bookChapter);

    /**
     * Source of the chapter text for `loadPages`; an exception here makes `loadPageList` report an
     * empty list.
     */
    public abstract BufferedReader getChapterReader(BookChapter chapter) throws Exception;

    public abstract void openChapter(BookChapter bookChapter);

    public abstract void refreshChapterList(boolean isLoadLineText);

    /**
     * Records the current chapter id and display order as the reading position.
     */
    public void addReadHistory() {
        ReadHistory.addReadHistory(readActivity, 1, mCollBook.book_id, mCurChapter_id, getChapterDisplayOrder());
    }

    /**
     * Returns true when a turn happened. Inside a chapter it steps to the next page. On the last
     * page it reports the chapter as finished at 100%, using display order + 1. At the end of the
     * chapter it defers to `nextChapter`, whose true result means no next chapter, so the result
     * is inverted.
     */
    boolean turnNextPage() {
        if (!canTurnPage()) return false;
        if (mStatus == STATUS_FINISH) {
            // 加载下一页面内容、绘制
            TxtPage nxt = this.getNextPage();
            if (nxt != null) {
                mCancelPage = mCurPage;
                mCurPage = nxt;
                mPageView.drawNextPage(mCancelPage);
                if (mCurPage.position + 1 == mCurPage.totalPage) {
                    if (mReportCommonParams != null) {
                        mReportCommonParams.setChapterId(bookChapter.display_order + 1);
                        mReportCommonParams.setChapterProcess("100%");
                        mReportChapterHelper.reportEndChapter(mReportCommonParams, bookChapter.display_order + 1);
                    }
                }
                return true;
            }
        }

        // 当前章节已到末页，加载下一章
        return !nextChapter();
    }

    /**
     * Same as `turnNextPage` but backwards. It is refused while the end-of-book view is showing,
     * and no end-of-chapter report is made.
     */
    boolean turnPrevPage() {
        if (canTurnPage() && !readActivity.isShowBookEnd) {
            if (mStatus == STATUS_FINISH) {
                // 加载上一页面内容、绘制
                TxtPage prev = this.getPrevPage();
                if (prev != null) {
                    mCancelPage = mCurPage;
                    mCurPage = prev;
                    mPageView.drawNextPage(mCancelPage);
                    return true;
                }
            }
            // 当前章节已到首页，加载上一章
            return !lastChapter();
        }
        return false;
    }

    /**
     * Puts back the page shown before the last turn. If that turn had crossed into a new chapter,
     * the current page sits at the chapter edge instead. With `initPage` true and the first page
     * showing, the lists rotate back to the previous chapter, or that chapter is loaded. With it
     * false and the last page showing, the lists rotate forward.
     */
    void changePage(boolean initPage) {
        if (mCurPageList == null) return;
        if (initPage) {
            if (mCurPage.position == 0) { // 判断是否当前章节的第一页
                if (mPrePageList != null) { // 判断是否上一章节缓存已存在
                    cancelNextChapter();
                } else {
                    // 加载上一张
                    boolean hasPre = loadPrevChapter(true);
                    if (hasPre) {
                        mCurPage = getPrevLastPage();
                    } else {
                        mCurPage = getNewEmptyPage(bookChapter, 0, STATUS_EMPTY);
                    }
                }
            } else
                mCurPage = mCancelPage;
        } else {
            // The `mChapterList` size check keeps this branch off when the catalogue is empty.
            if (mChapterList.size() > 0 && mCurPage.position == mCurPageList.size() - 1) { // 判断是否当前章节的最后一页
                if (mNextPageList != null) { // 判断是否下一章节缓存是否存在
                    // 调用cancelPreChapter(),处理章节数据
                    cancelPreChapter();
                } else {
                    // 加载下一张
                    boolean hasNext = loadNextChapter(true);
                    if (hasNext) {
                        mCurPage = mCurPageList.get(0);
                    } else {
                        mCurPage = getNewEmptyPage(bookChapter, 0, STATUS_EMPTY);
                    }
                }
            } else mCurPage = mCancelPage;
        }
        mPageView.drawCurPage(false);
    }

    /**
     * An error state is reset to loading but this call still refuses the turn; only a later call
     * can go through.
     */
    public boolean canTurnPage() {
        if (!isBookOpen) {
            return false;
        }

        if (mStatus == STATUS_PARSE_ERROR || mStatus == STATUS_PARING) {
            return false;
        } else if (mStatus == STATUS_ERROR) {
            mStatus = STATUS_LOADING;
            return false;
        }
        return true;
    }

    /**
     * Reverses a move to the next chapter. The ids swap back, the current list becomes the
     * next-chapter cache and the cached previous list becomes current. The reader lands on that
     * chapter's last page. It needs `mPrePageList` to be non-null, which `changePage` checks
     * first.
     */
    public void cancelNextChapter() {
        long lastChapterId = mLastChapter_id;
        mLastChapter_id = mCurChapter_id;
        mCurChapter_id = lastChapterId;
        BookChapter bChapter =ChapterManager.getInstance().getChapter(mCurChapter_id);
        if(bChapter != null) bookChapter = bChapter;
        mNextPageList = mCurPageList;
        mCurPageList = mPrePageList;
        mPrePageList = null;
        //回调 章节变化
        chapterChangeCallback();
        mCurPage = getPrevLastPage();

        mCancelPage = null;
    }

    /**
     * Reverses a move to the previous chapter by rotating the lists the other way and landing on
     * page 0 of the restored chapter.
     */
    public void cancelPreChapter() {
        long lastChapterId = mLastChapter_id;
        mLastChapter_id = mCurChapter_id;
        mCurChapter_id = lastChapterId;
        BookChapter bChapter =ChapterManager.getInstance().getChapter(mCurChapter_id);
        if(bChapter != null) bookChapter = bChapter;
        mPrePageList = mCurPageList;
        mCurPageList = mNextPageList;
        mNextPageList = null;
        //回调 章节变化
        chapterChangeCallback();
        mCurPage = getCurPage(0);

        mCancelPage = null;
    }

    public void chapterChangeCallback() {
        if (pageChangeListener != null) {
            pageChangeListener.onChapterChange(this.bookChapter);
        }
    }

    /**
     * Marks the book closed, so `canTurnPage` refuses turns and `openChapter` shows the loading
     * state. It also drops references to the author and reward views.
     */
    public void closeBook() {
        isBookOpen = false;
        authorFistNoteLayout = null;
        authorWordsLayout = null;
        rewardLayout = null;
        readActivity.stopBookReadLoad();
    }

    void loadCurrentChapter(final PageLordInterFace pLordInterFace) {
        dealLoadPageList(mCurChapter_id, pLordInterFace);
    }

    /**
     * Replaces the current list with a fresh pagination of `chapterId`. The old list is cleared in
     * place, so pages that link back to it see it empty. An empty result gets a style 4
     * placeholder page. The list is then never empty, so `lordOver` receives true even for an
     * empty chapter.
     */
    public void dealLoadPageList(final long chapterId, final PageLordInterFace pageLordInterFace) {
        loadPageList(chapterId, new LoadPageInterface() {
            @Override
            public void LoadPageOver(List<TxtPage> curPageList) {
                if (mCurPageList != null && !mCurPageList.isEmpty()) {
                    mCurPageList.clear();
                }
                mCurPageList = curPageList;
                if (curPageList.isEmpty()) {
                    mStatus = STATUS_EMPTY;
                    TxtPage emptyTxt = new TxtPage();
                    emptyTxt.bookChapter = bookChapter;
                    emptyTxt.chapterId = chapterId;
                    emptyTxt.pageStyle = 4;
                    mCurPageList.add(emptyTxt);
                } else {
                    mStatus = STATUS_FINISH;
                }
                if (pageLordInterFace != null)
                    pageLordInterFace.lordOver(mCurPageList != null && !mCurPageList.isEmpty());
                //执行回调
                chapterChangeCallback();
            }
        });
    }

    /**
     * Preloads the previous and next chapters into the caches, each only if the current chapter
     * links to one.
     */
    public void preLoadLastAndNextChapter() {
        boolean hasNext = hasNextChapter();

        boolean hasPrevious = hasPrevChapter();
        loadLastAndNextData(hasNext, hasPrevious);
    }

    /**
     * The first flag controls the next-chapter preload and the second the previous-chapter
     * preload. A preview neighbour is skipped when auto-buy is on. Returning early in the previous
     * branch also skips the next branch. A cache is filled only after the chapter content is
     * reported ready and only if that cache is still empty.
     */
    public void loadLastAndNextData(boolean isLastAndNext, boolean isNext) {
        boolean isAutoBuy = SharedUtils.getSetBoolean(BWNApplication.applicationContext, "AUTOBUY", false);
        if (isNext) {
            Constant.LordNext = false;
            //加载上一章
            final BookChapter last =  ChapterManager.getInstance().getChapter(bookChapter.last_chapter);
            if (last != null) {
                if (last.is_preview == 1 && isAutoBuy) return;
                ChapterManager.notfindChapter(last, new ChapterManager.ChapterDownload() {
                    @Override
                    public void finish(boolean isSuccess) {
                        if (isSuccess) {
                            if(mPrePageList == null) loadPageList(last.chapter_id, new LoadPageInterface() {
                                @Override
                                public void LoadPageOver(List<TxtPage> curPageList) {
                                    mPrePageList = curPageList;
                                }
                            });
                        }
                    }
                });
            }
        }

        //加载下一章
        if (isLastAndNext) {
            Constant.LordNext = false;
            final BookChapter next =  ChapterManager.getInstance().getChapter(bookChapter.next_chapter);
            if (next != null) {
                if (next.is_preview == 1 && isAutoBuy) return;
                ChapterManager.notfindChapter(next, new ChapterManager.ChapterDownload() {
                    @Override
                    public void finish(boolean isSuccess) {
                        if (isSuccess) {
                            if(mNextPageList == null) loadPageList(next.chapter_id, new LoadPageInterface() {
                                @Override
                                public void LoadPageOver(List<TxtPage> curPageList) {
                                    mNextPageList = curPageList;
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Calls `loadPage` with a non-null list in every case: empty when the chapter is unknown,
     * cannot be loaded or fails to read, and otherwise paginated and numbered. Here the call is
     * made before this method returns.
     */
    public void loadPageList(final long chapterId, final LoadPageInterface loadPage) {
        ArrayList<TxtPage> newPageList = new ArrayList<>();
        final BookChapter chapter =  ChapterManager.getInstance().getChapter(chapterId);
        if (chapter == null) {
            if (loadPage != null) loadPage.LoadPageOver(newPageList);
            return;
        }
        if (!canLoadChapter(chapter)) {
            if (loadPage != null) loadPage.LoadPageOver(newPageList);
            return;
        }
        try {
            newPageList.addAll(lordChapterPage(loadPages(chapter, getChapterReader(chapter)), chapter, false));
        } catch (Exception ignored) {
            // 读取失败时回调空列表
        }

        //获取页面列表
        if (loadPage != null) loadPage.LoadPageOver(newPageList);
    }

    /**
     * Opens the current chapter. It does nothing until the view is prepared. A closed book draws
     * the loading state, and an empty catalogue draws `STATUS_CATEGORY_EMPTY`. Otherwise it
     * paginates the current chapter, picks the starting page, marks the chapter read and saves
     * history.
     */
    public void openChapter(){
        isFirstOpen = false;
        if (!mPageView.isPrepare) {
            return;
        }
        if (!isBookOpen) {
            mStatus = STATUS_LOADING;
            mPageView.drawCurPage(false);
            return;
        }

        if (mChapterList.isEmpty()) {
            mStatus = STATUS_CATEGORY_EMPTY;
            mPageView.drawCurPage(false);
            return;
        }

        loadCurrentChapter(new PageLordInterFace() {
            @Override
            public void lordOver(boolean isOver) {
                if (isOver && mPageMode != PageMode.SCROLL) {
                    if (!isChapterOpen) {
                        //如果是第一次打开
                        int position = bookChapter.getPagePos();
                        if (position >= mCurPageList.size()) {
                            position = mCurPageList.size() - 1;
                        }
                        mCurPage = getCurPage(position);
                        if (mCurPage.pageStyle >= 2) {
                            if ((position + 1) < mCurPageList.size() && mCurPage.pageStyle == 3) {
                                mCurPage = getCurPage(position + 1);
                            } else {
                                mCurPage = getCurPage(position - 1);
                            }
                        }
                        mCancelPage = mCurPage;
                        isChapterOpen = true;
                    } else {
                        mCurPage = getCurPage(0);
                    }
                    mStatus = STATUS_FINISH;
                } else {
                    mStatus = STATUS_EMPTY;
                    mCurPage = getNewEmptyPage(bookChapter, 0, STATUS_EMPTY);
                    // The placeholder is added to the list so that page lookups by position find
                    // it.
                    if(mCurPageList == null) mCurPageList = new ArrayList<>();
                    mCurPageList.add(mCurPage);
                }
                mPageView.drawCurPage(true);
            }
        });
        setIsRead(bookChapter);
        //存储阅读记录
        ReadHistory.addReadHistory(readActivity, 1, mCollBook.book_id, mCurChapter_id, getChapterDisplayOrder());
    }

    /**
     * Writes to the database only when the flag actually changes from 0 to 1.
     */
    public void setIsRead(BookChapter bookChapter) {
        if (bookChapter != null) {
            if (bookChapter.is_read == 0) {
                bookChapter.is_read = 1;
                ObjectBoxUtils.addData(bookChapter,BookChapter.class);
            }
        }
    }

    /**
     * Moves to the next chapter; a `next_chapter` of 0 means there is none. The outgoing list
     * becomes the previous-chapter cache unless it is only a style 4 placeholder. A cached next
     * list is used directly. Otherwise the chapter is loaded through
     * `getLastOrNextChapterWithJudgeAutoBuy`, which puts a placeholder page in an empty result.
     */
    boolean loadNextChapter(boolean isScroll) {
        //判断是否下一章节存在
        long nextChapter = bookChapter.next_chapter;
        if (nextChapter == 0) {
            return false;
        }

        BookChapter bChapter =ChapterManager.getInstance().getChapter(nextChapter);
        if (bChapter == null) return false;
        bookChapter = bChapter;
        mLastChapter_id = mCurChapter_id;
        mCurChapter_id = nextChapter;
        setIsRead(bChapter);

        if (mCurPageList != null && !mCurPageList.isEmpty()) {
            boolean notEmpty = mCurPageList.get(0).pageStyle != 4;
            if (notEmpty) {
                mPrePageList = mCurPageList;
            } else {
                mPrePageList = null;
            }
        } else {
            mPrePageList = null;
        }
        //判断页面缓存是否存在
        if (mNextPageList != null && !mNextPageList.isEmpty()) {
            mStatus = STATUS_FINISH;
            mCurPageList = mNextPageList;
            mNextPageList = null;
            chapterChangeCallback();
        } else {
            getLastOrNextChapterWithJudgeAutoBuy(true, isScroll, mCurChapter_id, bookChapter);
        }
        return mCurPageList != null && !mCurPageList.isEmpty();
    }

    /**
     * Mirror of `loadNextChapter` for the chapter before: the outgoing list becomes the
     * next-chapter cache, and the cached previous list is used when present.
     */
    boolean loadPrevChapter(boolean isScroll) {
        long preChapter_id = bookChapter.last_chapter;
        if (preChapter_id == 0) {
            return false;
        }
        BookChapter bChapter =  ChapterManager.getInstance().getChapter(preChapter_id);
        if (bChapter == null) return false;
        bookChapter = bChapter;
        mLastChapter_id = mCurChapter_id;
        mCurChapter_id = preChapter_id;
        setIsRead(bChapter);
        if (mCurPageList != null && !mCurPageList.isEmpty()) {
            boolean notEmpty = mCurPageList.get(0).pageStyle != 4;
            if (notEmpty) {
                mNextPageList = mCurPageList;
            } else {
                mNextPageList = null;
            }
        } else {
            mNextPageList = null;
        }
        //判断前一章的缓存是否存在
        if (mPrePageList != null && !mPrePageList.isEmpty()) {
            mStatus = STATUS_FINISH;
            mCurPageList = mPrePageList;
            mPrePageList = null;
            //回调 CharpterChange
            chapterChangeCallback();
        } else {
            getLastOrNextChapterWithJudgeAutoBuy(false, isScroll, mCurChapter_id, bookChapter);
        }
        return mCurPageList != null && !mCurPageList.isEmpty();
    }

    /**
     * Paginates the chapter that just became current. A preview chapter with auto-buy on is
     * treated as empty, so its content is fetched instead. The cache on the side being entered is
     * reset, and the old current list is cleared unless it is now held as a cache. When nothing is
     * paginated, the chapter waits as loading behind a style 5 placeholder while its content
     * downloads.
     */
    public void getLastOrNextChapterWithJudgeAutoBuy(final boolean isNext, final boolean isScroll, final long chapterId, final BookChapter chapter) {
        loadPageList(chapterId, new LoadPageInterface() {
            @Override
            public void LoadPageOver(List<TxtPage> curPageList) {
                if (chapter.is_preview == 1) {
                    if (SharedUtils.getSetBoolean(BWNApplication.applicationContext, "AUTOBUY", false)) {
                        curPageList.clear();
                    }
                }
                if (isNext) {
                    mNextPageList = null;
                } else {
                    mPrePageList = null;
                }
                if (mCurPageList != null && !mCurPageList.isEmpty() && mCurPageList != mPrePageList && mCurPageList != mNextPageList) {
                    mCurPageList.clear();
                }
                mCurPageList = curPageList;
                if (curPageList.isEmpty()) {
                    mStatus = STATUS_LOADING;
                    TxtPage txtPage = new TxtPage();
                    txtPage.chapterId = chapterId;
                    txtPage.pageStyle = STATUS_PARING;
                    mCurPageList.add(txtPage);

                    ChapterManager.getCurrentChapterBean(chapter, new ChapterManager.ChapterDownload() {
                        @Override
                        public void finish(boolean isSuccess) {
                            // Acts only if the reader is still waiting on this same chapter. The
                            // placeholder's id is compared because the reader may have moved to
                            // another chapter during the download.
                            if (mStatus == STATUS_LOADING && mCurPageList != null && !mCurPageList.isEmpty()) {
                                long cId = mCurPageList.get(0).chapterId;
                                if (cId == chapterId) {
                                    if (isSuccess) {
                                        loadPageList(mCurChapter_id, new LoadPageInterface() {
                                            @Override
                                            public void LoadPageOver(List<TxtPage> curPageList) {
                                                if (curPageList != null && !curPageList.isEmpty()) {
                                                    mCurPageList.clear();
                                                    mCurPageList = curPageList;
                                                    mStatus = STATUS_FINISH;
                                                } else {
                                                    mStatus = STATUS_EMPTY;
                                                    // The download worked but nothing could be
                                                    // paginated, so the placeholder becomes an empty
                                                    // page.
                                                    mCurPageList.get(0).pageStyle = 4;
                                                }
                                            }
                                        });
                                    } else {
                                        mStatus = STATUS_EMPTY;
                                        mCurPageList.get(0).pageStyle = 4;
                                    }
                                    // Going backwards by scrolling lands on the chapter's last
                                    // page; every other case lands on page 0.
                                    if (isScroll) {
                                        if (isNext) {
                                            mCurPage = mCurPageList.get(0);
                                        } else {
                                            mCurPage = mCurPageList.get(mCurPageList.size() - 1);
                                        }
                                    } else {
                                        mCurPage = mCurPageList.get(0);
                                    }

                                    if (mPageView.mPageAnim instanceof HorizonPageAnim) {
                                        ((HorizonPageAnim) mPageView.mPageAnim).turnChangePage();
                                    }
                                    mPageView.drawNextPage(null);
                                }
                            }
                        }
                    });
                } else {
                    mStatus = STATUS_FINISH;
                }
                chapterChangeCallback();
            }
        });
    }

    /**
     * Resolves the style's background and text colours and applies them to every paint, the
     * loading indicator (at 75% opacity) and the battery view. It redraws unless in scroll mode.
     */
    public void setPageStyle(PageStyle pageStyle) {
        if (mBgColor == pageStyle.getFontColor()) return;
        mBgColor = ContextCompat.getColor(readActivity, pageStyle.getBgColor());
        mTextColor = ContextCompat.getColor(readActivity, pageStyle.getFontColor());
        //设置当前颜色样式
        mTipPaint.setColor(mTextColor);
        mTitlePaint.setColor(mTextColor);
        mTextPaint.setColor(mTextColor);
        mBatteryPaint.setColor(mTextColor);
        videoTips.setColor(mTextColor);
        mBgPaint.setColor(mBgColor);
        readActivity.bookReadLoad.setIndicatorColor(mTextColor);
        readActivity.bookReadLoad.setAlpha(0.75f);
        if(mPageView.addPageViewUtils != null) mPageView.addPageViewUtils.initBattery(true);
        if (mPageMode != PageMode.SCROLL) {
            //重新绘制当前页
            mPageView.drawCurPage(false);
        }
    }

    /**
     * Night mode uses the night style; otherwise the last saved light style is used again.
     */
    public void setNightMode(boolean isNight) {
        if (isNight) {
            setPageStyle(PageStyle.NIGHT);
        } else {
            setPageStyle(ReadSettingManager.getInstance().getLastLightPageStyle());
        }
    }

    /**
     * If the book is already open, the catalogue is delivered to the new listener at once, so
     * `listener` must not be null then.
     */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
        if (isBookOpen) {
            listener.onCategoryFinish(mChapterList);
        }
    }

    /**
     * Visible width is the display width minus both side margins. For example, at density 3 the 45
     * px margins turn 1080 into 990. Visible height is the display height minus the `dp_50`
     * dimension.
     */
    void setDisplaySize(int w, int h) {
        mDisplayWidth = w;
        mDisplayHeight = h;
        //计算出容纳的页面数据
        mVisibleWidth = mDisplayWidth - mMarginWidth * 2;
        mVisibleHeight = mDisplayHeight - (BWNApplication.applicationContext.getMyResources().getDimensionPixelSize(R.dimen.dp_50));
        mPageView.setPageMode(mPageMode);
    }

    /**
     * A request for scroll mode returns without storing it. Coming back from scroll mode opens and
     * lists the chapter again, because the paged lists were not kept up to date. Preview chapters
     * also call `lordHttpBaseAd`.
     */
    public void setPageMode(PageMode pageMode,PageMode oldPageMode, BookChapter bookChapter) {
        if(pageMode == PageMode.SCROLL)
            return;
        mPageMode = pageMode;
        mPageView.setPageMode(mPageMode);
        if (oldPageMode != PageMode.SCROLL) {
            // 重新计算当前页
            mPageView.drawCurPage(false);
        } else {
            openChapter(bookChapter);
            refreshChapterList(false);
            if (bookChapter.is_preview == 1) {
                mPageView.addPageViewUtils.lordHttpBaseAd();
            }
        }
    }

    /**
     * The argument is not read: spacing is taken again from `ReadSettingManager`, so the new value
     * must be saved there before this call. The current page index is then clamped to the new
     * pagination.
     */
    public void setLineSpacingMode(float lineSpacingMode) {
        setUpLineSpacingParams();
        if(mPageMode == PageMode.SCROLL)
            return;
        mPrePageList = null;
        mNextPageList = null;
        if (isBookOpen && mStatus == STATUS_FINISH) {
            dealLoadPageList(mCurChapter_id, new PageLordInterFace() {
                @Override
                public void lordOver(boolean isOver) {
                    int beforePos = mCurPage.position;
                    if (beforePos >= mCurPageList.size()) {
                        beforePos = mCurPageList.size() - 1;
                    }
                    mCurPage = mCurPageList.get(beforePos);
                    mPageView.drawCurPage(false);
                }
            });
        }
    }

    /**
     * A neighbour id of 0 means there is no chapter in that direction.
     */
    public boolean hasNextChapter() {
        if (bookChapter == null) return false;
        long next_chapter = bookChapter.next_chapter;
        return next_chapter != 0;
    }

    public boolean hasPrevChapter() {
        if (bookChapter == null) return false;
        long last_chapter = bookChapter.last_chapter;
        return last_chapter != 0;
    }

    /**
     * Returns true when there is no next chapter and nothing changed. Otherwise it loads the next
     * chapter, shows its first page (or a blank page), saves history and returns false.
     */
    public boolean nextChapter() {
        boolean hasNext = hasNextChapter();

        if (!hasNext) return true;

        mCancelPage = mCurPage;
        boolean hasChapter = loadNextChapter(true);
        if (hasChapter) {
            mCurPage = mCurPageList.get(0);
        } else {
            mCurPage = new TxtPage();
        }
        mPageView.drawNextPage(mCancelPage);
        addReadHistory();
        return false;
    }

    /**
     * Same as `nextChapter` but backwards, landing on the chapter's last page.
     */
    public boolean lastChapter() {

        boolean hasPrevious = hasPrevChapter();

        if (!hasPrevious) return true;

        mCancelPage = mCurPage;
        boolean hasChapter = loadPrevChapter(true);
        if (hasChapter) {
            mCurPage = getPrevLastPage();
        } else {
            mCurPage = new TxtPage();
        }
        mPageView.drawNextPage(mCancelPage);
        addReadHistory();
        return false;
    }

    public void prepareBook() {
        // Both ids start on the opening chapter, so swapping them before any chapter move changes
        // nothing.
        mLastChapter_id = mCurChapter_id = bookChapter.chapter_id;
    }

    public TxtPage getNextPage() {
        // Uses `position + 1` as an index, which holds because `lordChapterPage` numbers pages by
        // index. The listener is told about the new page before it is returned.
        int pos = mCurPage.position + 1;
        if (pos >= mCurPageList.size()) {
            return null;
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageChange(pos);
        }
        return mCurPageList.get(pos);
    }

    public TxtPage getPrevPage() {
        int pos = mCurPage.position - 1;
        if (pos < 0) {
            return null;
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageChange(pos);
        }
        return mCurPageList.get(pos);
    }

    public TxtPage getPrevLastPage() {
        // Returns the last page of the current list, or a placeholder empty page when the list is
        // missing or empty.
        if (mCurPageList != null && mCurPageList.size() > 0) {
            int pos = mCurPageList.size() - 1;
            if (pageChangeListener != null) {
                pageChangeListener.onPageChange(pos);
            }
            return mCurPageList.get(pos);
        }
        return getNewEmptyPage(bookChapter, 0,  STATUS_EMPTY);
    }

    public TxtPage getCurPage(int pos) {
        // Negative positions are raised to 0, but there is no upper clamp, so callers must keep
        // `pos` inside the list.
        if (mCurPageList != null && mCurPageList.size() > 0) {
            if (pos < 0) {
                pos = 0;
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageChange(pos);
            }
            return mCurPageList.get(pos);
        }
        return getNewEmptyPage(bookChapter, 0, STATUS_EMPTY);
    }

    public BookChapter getBookChapter() {
        return bookChapter;
    }

    public int getPagePos(){
        return mCurPage.position;
    }
    /**
     * 获取当前章节的id
     */
    public long getChapterPos(){
        return mCurChapter_id;
    }
    public List<BookChapter> getChapterCategory() {
        return mChapterList;
    }

    public int getPageStatus() {
        return mStatus;
    }

    public Book getCollBook() {
        return mCollBook;
    }

    public boolean isChapterOpen() {
        return isChapterOpen;
    }

    /**
     * The neighbour caches belong to the old chapter, so they are dropped before the new one is
     * opened.
     */
    public void skipToChapter(long pos) {
        isBookOpen = true;
        mCurChapter_id = pos;
        // 重置状态，否则会以当前状态来加载
        mPrePageList = null;
        mNextPageList = null;
        openChapter();
    }

    /**
     * Loads in non-scroll mode, so the previous chapter opens at page 0 and not at its last page.
     */
    public boolean skipPreChapter() {
        if (bookChapter == null) {
            return false;
        }
        mCancelPage = mCurPage;
        boolean hasChapter = loadPrevChapter(false);
        if (hasChapter) {
            mCurPage = getCurPage(0);
            mPageView.drawNextPage(null);
            addReadHistory();
            return true;
        }
        return false;
    }

    public boolean skipNextChapter() {
        if (bookChapter == null) {
            return false;
        }
        mCancelPage = mCurPage;
        boolean hasChapter = loadNextChapter(false);
        if (hasChapter) {
            mCurPage = getCurPage(0);
            mPageView.drawNextPage(null);
            addReadHistory();
        }
        return true;
    }

    /**
     * 保存阅读位置
     */
    public void saveCurrentChapterPos() {
        // Saving also resets `isChapterOpen`, so the next `openChapter` restores from this saved
        // page.
        bookChapter.PagePos = mCurPage.position;
        isChapterOpen = false;
        ObjectBoxUtils.addData(bookChapter,BookChapter.class);
    }

    public void saveRecord() {}

    public int getMarginHeight() {
        return mMarginHeight;
    }

    /**
     * The background goes to the view's own background bitmap and the content to the given bitmap,
     * then the view is invalidated.
     */
    public void drawPage(Bitmap bitmap) {
        if (mCurPage != null) {
            drawBackground(mPageView.getBgBitmap());
            drawContent(bitmap);
            mPageView.invalidate();
        }
    }

    public void drawBackground(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        //绘制背景
        canvas.drawColor(mBgColor);
        // The battery view is refreshed for every page except style 1, and only when the catalogue
        // is not empty.
        if(!mChapterList.isEmpty() && mCurPage != null && mCurPage.pageStyle != 1){
            if(mPageView.addPageViewUtils != null) mPageView.addPageViewUtils.initBattery(false);
        }
    }

    /**
     * Chooses what to draw. Non-finished states show the empty view, start the loading indicator
     * (paged modes only) or stop it. Finished pages are drawn by style: 0 text (plus view 6 for
     * previews), 1 view 1, 2 the author page, 3 the ad plus view 3. `addPageViewUtils` is used
     * here without a null check.
     */
    public void drawContent(Bitmap bitmap) {
        //绘制内容
        if (mCurPage.isFirstPage) {
            mPageView.addPageViewUtils.initBattery(false);
        } else{
            if(mCurPage.isFirstContentPage){
                mPageView.addPageViewUtils.initBattery(false);
            }
        }

        mPageView.cleanAdView();

        Canvas c = new Canvas(bitmap);
        if (mStatus != STATUS_FINISH) {
            if (mStatus == STATUS_EMPTY) {
                mPageView.drawViewPage(8, bitmap);
                readActivity.stopBookReadLoad();
            } else if (mStatus == STATUS_LOADING) {
                if (mPageMode != PageMode.SCROLL) readActivity.startBookReadLoad();
            } else {
                //在中间显示
                float tipTextSize = mTextSize;
                float textWidth = mTextPaint.measureText("");
                c.drawText("", (mDisplayWidth - textWidth) / 2, (mDisplayHeight - tipTextSize) / 2, mTextPaint);
                readActivity.stopBookReadLoad();
            }
        }else{
            readActivity.stopBookReadLoad();
            if(mCurPage.pageStyle == 0){
                drawContent(false,c,mCurPage,mCollBook,bookChapter);
                if(bookChapter.is_preview == 1) mPageView.drawViewPage(6, bitmap);
            }else if(mCurPage.pageStyle == 1){
                mPageView.drawViewPage(1, bitmap);
            }else if(mCurPage.pageStyle == 2){
                mPageView.drawAuthorPage(2,0, bitmap);
            }else if(mCurPage.pageStyle == 3){
                drawAD(c);
                mPageView.drawViewPage(3, bitmap);
            }
        }
    }

    public void drawAD(Canvas canvas){}

    /**
     * Draws a page's lines and returns the baseline reached, so it can also measure height when
     * `newCanvas` is null. Title lines are drawn only on page 0. Each body line moves down one gap
     * plus a line height, and a paragraph end moves a full paragraph gap instead. For example,
     * with 40 px lines, a 27 px gap and 69 px spacing: 67 px per line, 109 px after a paragraph.
     * After the last line it moves 42 px or 0.
     */
    public static int drawContent(boolean justCalculateLineNum, Canvas newCanvas, TxtPage currentPage, Book book, BookChapter chapter) {
        int newY = mTextInterval + (int) textHeight;
        int nextY = mTextPara + (int) textHeight;
        int titleY = mTitleInterval + (int) titleHeight;
        if (currentPage.titleLines != 0 && currentPage.position == 0) { // 表示绘制标题
            for (int i = 0; i < currentPage.titleLines; ++i) {
                if (newCanvas != null && mTitlePaint != null) {
                    newCanvas.drawText(currentPage.lines.get(i), mMarginWidth, newY, mTitlePaint);
                }
                newY += titleY;
            }
        }

        if (currentPage.lines != null && !currentPage.lines.isEmpty()){
            // The book records which chapter last had text drawn.
            if(book.current_chapter_id_hasData != chapter.chapter_id){
                book.current_chapter_id_hasData = chapter.chapter_id;
            }
            int lineSize = currentPage.lines.size();
            for (int i = currentPage.titleLines; i < lineSize; ++i) {
                String lineText = currentPage.lines.get(i);
                if (newCanvas != null && mTextPaint != null) {
                    newCanvas.drawText(lineText, mMarginWidth, newY, mTextPaint);
                }
                if (lineText.endsWith("\r")) {
                    newY += i < lineSize - 1 ? nextY : nextY - (mTextInterval) - (int)textHeight;
                } else {
                    newY += i < lineSize - 1 ? mTextInterval + (int) textHeight : 0;
                }
            }
        }
        return newY;
    }

    /**
     * Callbacks for chapter changes, catalogue delivery and page moves; each `get*Page` method
     * calls `onPageChange` before returning a page.
     */
    public interface OnPageChangeListener {

        void onChapterChange(BookChapter chapter);

        void requestChapters(List<BookChapter> chapters);

        void onCategoryFinish(List<BookChapter> chapters);

        void onPageCountChange(int count);

        /**
         * 作用：当页面改变的时候回调
         *
         * @param pos:当前页的下标
         */
        void onPageChange(long pos);
    }

    /**
     * Receives a chapter's pages from `loadPageList`.
     */
    public interface LoadPageInterface {
        void LoadPageOver(List<TxtPage> curPageList);
    }

    /**
     * Told by `dealLoadPageList` whether the current list has pages once pagination is done.
     */
    public interface PageLordInterFace{
        void lordOver(boolean isOver);
    }
}
