/*
 * Builds and attaches the overlay views that sit on top of the reading PageView: the book's first
 * page, the author-words block, the bottom reward/comment bar, the retry panel, and the
 * clock/battery/progress strip. Each layout is inflated once by its getter, cached in a field, and
 * eagerly created by the constructor. Each add* method detaches the cached view from any previous
 * parent with UtilsView.removeParent, refreshes it, and adds it to pageView, so one instance moves
 * between pages. Styling comes from the static PageLoader.mTextColor. The tab1/tab2 flags decide
 * whether the reward bar is added and how much space isEnoughToShow reserves for it.
 */
package com.elvivia.reader.book.read.util;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.elvivia.reader.R;
import com.elvivia.reader.book.activity.ReadActivity;
import com.elvivia.reader.book.model.BookChapter;
import com.elvivia.reader.book.read.manager.TouchListener;
import com.elvivia.reader.book.read.page.PageLoader;
import com.elvivia.reader.book.read.page.PageView;
import com.elvivia.reader.book.read.page.TxtPage;
import com.elvivia.reader.book.read.readviewholder.ViewHolderAuthorWords;
import com.elvivia.reader.book.read.readviewholder.ViewHolderFirstPage;
import com.elvivia.reader.book.read.readviewholder.ViewHolderReadBattery;
import com.elvivia.reader.book.read.readviewholder.ViewHolderRewardMonthlyComment;
import com.elvivia.reader.book.read.readviewholder.ViewHolderTryAgainLord;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.other.bwad.BaseAd;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.ScreenSizeUtils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class AddPageViewUtils {
    //免费章节
    View authorWordsLayout;//作者的话
    View rewardLayout;//打赏等
    View againTryLayout;
    View purchaseLayout;//订阅
    public LayoutInflater layoutInflater;
    private Map<Integer, View> integerViewMapAd;
    View authorFirstNoteLayout;//第一页的作者的话
    TouchListener touchListener;
    ReadActivity activity;
    PageLoader pageLoader;
    private int AD_button_top;
    private int AD_TOP_Top;
    private int AD_W;
    private int AD_H;
    private ViewHolderFirstPage viewHolderFirstPage;
    private ViewHolderAuthorWords viewHolderAuthorWords;
    /**
     * This holder is created lazily by initBattery around batteryView.
     */
    public ViewHolderReadBattery viewHolderReadBattery;
    public ViewHolderRewardMonthlyComment viewHolderRewardMonthlyComment;
    public ViewHolderTryAgainLord viewHolderTryAgainLord;
    PageView pageView;
    public View batteryView;
    /**
     * When true, addAuthorPage also adds the bottom reward bar. isEnoughToShow reserves 40dp only
     * when both tab1 and tab2 are true.
     */
    public boolean tab1;
    /**
     * Set to true by closeCommentItem.
     */
    public boolean tab2;
    public BaseAd baseAd;
    /**
     * Formats the reading progress percentage with two decimals, e.g. a progress of 0.25 is shown
     * as "25.00".
     */
    public final DecimalFormat df = new DecimalFormat("#0.00");
    /**
     * Set by updateBattery and drawn only when initBattery runs with isFromTime true.
     */
    public int mBatteryLevel;//电池的百分比

    /**
     * pageView has to be assigned before the getters run, because getRewardLayout reads
     * pageView.mTouchListener and pageLoader.bookChapter while creating its view holder.
     */
    public AddPageViewUtils(ReadActivity activity, PageLoader pageLoader,PageView pageView) {
        this.activity=activity;
        layoutInflater = LayoutInflater.from(activity);
        this.pageLoader = pageLoader;
        this.pageView=pageView;
        getAuthorFistNoteLayout();
        getAuthorWordsLayout();
        getRewardLayout();
        getAgainTryLayout();
        getBatteryView(activity);
    }

    /**
     * The strip is fetched once from the activity rather than inflated here. Later calls keep the
     * first instance.
     */
    private void getBatteryView(ReadActivity activity) {
        if (batteryView==null){
            batteryView = activity.getBatteryView();
        }
    }

    public void addRechargePage(){

    }
    /**
     * Detaches the cached first-page view, refills it from the current book, and adds it to
     * pageView sized to the visible text area.
     */
    public void addFirstPage() {
        View authorFistNoteLayout = getAuthorFistNoteLayout();
        UtilsView.removeParent(authorFistNoteLayout);
        initAuthorNoteLayout();
        // A positive value is the notch height in pixels.
        int mNotchHeight = PageLoader.isNotchEnable;//有值就是有刘海
        int mAuthorTopMargin;
        // The top margin works out as follows at density 3: with an 80px notch, 80 + 15dp (45) =
        // 125px; with no notch, 30dp = 90px.
        if (mNotchHeight > 0) {
            mAuthorTopMargin = mNotchHeight + ImageUtil.dp2px(activity, 15);
        } else {
            mAuthorTopMargin = ImageUtil.dp2px(activity, 30);
        }
        // Subtracting twice the margin leaves an equal gap at the bottom, e.g. a 2000px display
        // with a 90px margin gives a height of 1820. The width matches the text area and the left
        // offset matches its margin.
        FrameLayout.LayoutParams paramsFirst = new FrameLayout.LayoutParams(PageLoader.mVisibleWidth,
                pageLoader.mDisplayHeight - mAuthorTopMargin * 2);//顶部留刘海空隙
        paramsFirst.topMargin = mAuthorTopMargin;
        paramsFirst.leftMargin = PageLoader.mMarginWidth;
        pageView.addView(authorFistNoteLayout, paramsFirst);
    }

    public void addAdPage() {
    }
    public void lordHttpBaseAd(){
    }

    /**
     * Anchors the reward bar to the bottom of the page at full width (-1) and wrapped height (-2).
     */
    public void addButtonViewPage() {
        View rewardLayout = getRewardLayout();
        UtilsView.removeParent(rewardLayout);
        FrameLayout.LayoutParams paramsRew = new FrameLayout.LayoutParams(-1, -2);
        paramsRew.bottomMargin = ImageUtil.dp2px(activity, 30);
        // When the bottom ad is enabled, the ad's height is added to the 30dp margin so the bar
        // sits above it.
        if (Constant.getIsReadBottomAd(activity)) {
            paramsRew.bottomMargin+=Constant.getReadBottomHeight(activity);
        }
        paramsRew.gravity = Gravity.BOTTOM;
        pageView.addView(rewardLayout, paramsRew);
    }

    /**
     * AuthorHeight is the top offset of the author-words block within the page. A value of 0 falls
     * back to 80dp.
     */
    public void addAuthorPage(int AuthorHeight) {
        View authorWordsLayout = getAuthorWordsLayout();
        UtilsView.removeParent(authorWordsLayout);
        initAuthorWordsLayout(pageLoader.bookChapter);
        if (AuthorHeight == 0) {
            AuthorHeight = ImageUtil.dp2px(activity, 80);
        }
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(-1,-2);
        frameLayoutParams.topMargin = AuthorHeight;
        pageView.addView(authorWordsLayout, frameLayoutParams);
        // The reward layout is refreshed for the loader's current chapter before the optional bar
        // is attached.
        initRewardLayout(pageLoader.bookChapter);
        if (tab1) {
            addButtonViewPage();
        }
    }

    /**
     * Centers the retry panel at its wrapped size after restyling it to the current theme.
     */
    public void addAgainTryPage() {
        View againTryLayout = getAgainTryLayout();
        UtilsView.removeParent(againTryLayout);
        initTryLayout();
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(-2, -2);
        frameLayoutParams.gravity = Gravity.CENTER;
        pageView.addView(againTryLayout, frameLayoutParams);

    }

    @SuppressLint("SetTextI18n")
    public void initBattery(boolean isFromTime) {
        if (viewHolderReadBattery==null){
            viewHolderReadBattery= new ViewHolderReadBattery(batteryView);
        }
        viewHolderReadBattery.bookBatteryTime.setTextColor(PageLoader.mTextColor);
        viewHolderReadBattery.bookBatterySchedule.setTextColor(PageLoader.mTextColor);
        if (isFromTime) {
            String dateConvert = StringUtils.dateConvert(System.currentTimeMillis(), "HH:mm");
            viewHolderReadBattery.bookBatteryTime.setText(dateConvert);
            viewHolderReadBattery.batteryView.setLevelAndColor(mBatteryLevel,PageLoader.mTextColor);//修改电量和颜色
        }
        // The method returns early, leaving the old progress text, when the book, chapter or page
        // list is missing or empty, when the loader status is not 2, or when the book reports no
        // chapters. The last check also keeps the division below from using a zero divisor.
        if (pageLoader.mCollBook == null || pageLoader.bookChapter==null || pageLoader.mStatus!=2
                || pageLoader.mCurPageList == null || pageLoader.mCurPageList.isEmpty()
                || pageLoader.mCollBook.total_chapter==0) {
            return;
        }
        TxtPage beginPage = pageLoader.mCurPageList.get(0);
        // If the first page of the list has chapterId 0, the progress text is left as it was.
        if (beginPage.chapterId == 0) {
            return;
        }
        if (pageLoader.bookChapter!=null){
            float chapterPos;
            // The last page of a chapter with no next chapter is pinned to exactly 100%.
            if (pageLoader.bookChapter.next_chapter == 0 && pageLoader.mCurPage.position == pageLoader.mCurPageList.size() - 1) {
                chapterPos = 1;
            } else {
                // This equals (display_order + position / pages) / total_chapter. For example,
                // display_order 4, 10 pages, position 5 and 20 chapters give (40 + 5) / 200 =
                // 0.225, shown as "22.50%".
                chapterPos = (pageLoader.bookChapter.display_order * pageLoader.mCurPageList.size() + pageLoader.mCurPage.position) /
                        ((float) pageLoader.mCollBook.total_chapter *pageLoader.mCurPageList.size());
            }
            // Clamping keeps the text within 0–100% even if display_order or position fall outside
            // the expected range.
            if (chapterPos<0){
                chapterPos=0;
            }
            if (chapterPos>1){
                chapterPos=1;
            }
            viewHolderReadBattery.bookBatterySchedule.setText(df.format(chapterPos * 100) + "%");
        }
    }

    /**
     * Stores the new level and forces a full refresh, so the clock is also updated on each battery
     * change.
     */
    public void updateBattery(int batteryLevel){//电量
        this.mBatteryLevel=batteryLevel;
        initBattery(true);
    }

    @SuppressLint("SetTextI18n")
    public void initAuthorNoteLayout() {
        if (viewHolderFirstPage== null) {
            viewHolderFirstPage = new ViewHolderFirstPage(authorFirstNoteLayout);
            ViewGroup.LayoutParams layoutParamsCover = viewHolderFirstPage.cover.getLayoutParams();
            int screenWidth = ScreenSizeUtils.getInstance(activity).getScreenWidth();
            layoutParamsCover.width = screenWidth*2/5;
            layoutParamsCover.height = screenWidth*2/5*4/3;
            viewHolderFirstPage.cover.setLayoutParams(layoutParamsCover);
        }
        // The cover image is reloaded on every call, not just the first.
        MyGlide.GlideImageRoundedCorners(5,activity, pageLoader.mCollBook.cover, viewHolderFirstPage.cover, ImageUtil.dp2px(activity, 90),
                ImageUtil.dp2px(activity, 120), false);
        // The cast requires the cover's parent in the layout to be a RelativeLayout. The top
        // margin is one sixth of the display height, e.g. 333px on a 2000px display.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolderFirstPage.cover.getLayoutParams();
        layoutParams.topMargin=pageLoader.mDisplayHeight/6;
        viewHolderFirstPage.title.setTextColor(PageLoader.mTextColor);
        viewHolderFirstPage.title.setText(pageLoader.mCollBook.getName());
        // A note that is null, empty, the literal "null" or a single space counts as absent. In
        // that case only the author line may show, and it is hidden too if the author is blank in
        // the same ways. Otherwise the note block replaces the author line.
        if (TextUtils.isEmpty(pageLoader.mCollBook.author_note)||pageLoader.mCollBook.author_note.equals("null")||pageLoader.mCollBook.author_note.equals(" ")) {
            viewHolderFirstPage.secondLayout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(pageLoader.mCollBook.author)||pageLoader.mCollBook.author.equals(" ")||pageLoader.mCollBook.author.equals("null")){
                viewHolderFirstPage.firstLayout.setVisibility(View.GONE);
            }else {
                viewHolderFirstPage.firstLayout.setVisibility(View.VISIBLE);
                viewHolderFirstPage.name.setTextColor(PageLoader.mTextColor);
                // The author line shows the author followed by the localized suffix.
                viewHolderFirstPage.name.setText(pageLoader.mCollBook.author+LanguageUtil.getString(activity, R.string.ReadActivity_works));
            }
        }else {
            viewHolderFirstPage.firstLayout.setVisibility(View.GONE);
            viewHolderFirstPage.secondLayout.setVisibility(View.VISIBLE);
            viewHolderFirstPage.note.setTextColor(PageLoader.mTextColor);
            viewHolderFirstPage.author.setTextColor(PageLoader.mTextColor);
            viewHolderFirstPage.line.setBackgroundColor(PageLoader.mTextColor);
            viewHolderFirstPage.note.setText(pageLoader.mCollBook.author_note);
            // The note block shows author_name, a separate field from the author used in the line
            // above.
            viewHolderFirstPage.author.setText(pageLoader.mCollBook.author_name);
        }
    }

    public void initAuthorWordsLayout(BookChapter bookChapter) {

    }

    /**
     * The holder normally already exists from getAgainTryLayout, and this check covers the case
     * where it does not. The background, text colors and button outline are rebuilt on each call
     * so they follow the current theme color.
     */
    public void initTryLayout() {
        if (viewHolderTryAgainLord == null) {
            viewHolderTryAgainLord = new ViewHolderTryAgainLord(againTryLayout, pageLoader, activity);
        }
        againTryLayout.setBackgroundColor(Color.TRANSPARENT);
        viewHolderTryAgainLord.tips.setTextColor(PageLoader.mTextColor);
        viewHolderTryAgainLord.btn.setTextColor(PageLoader.mTextColor);
        viewHolderTryAgainLord.btn.setBackground(MyShape.setMyshapeStroke(activity, 40, 1, PageLoader.mTextColor,0));
    }

    public void initRewardLayout(BookChapter bookChapter) {
    }

    /**
     * Each getter inflates its layout with no parent the first time it is called and returns the
     * same instance afterwards.
     */
    public View getAuthorWordsLayout() {
        if (authorWordsLayout == null) {
            authorWordsLayout = layoutInflater.inflate(R.layout.public_book_author_words, null);
        }
        return authorWordsLayout;
    }

    public View getRewardLayout() {
        if (rewardLayout == null) {
            rewardLayout = layoutInflater.inflate(R.layout.public_book_bottom_reward, null);
            // The holder captures the loader's chapter at inflation time. Because the layout is
            // inflated only once, later chapters are not passed to this holder here.
            viewHolderRewardMonthlyComment = new ViewHolderRewardMonthlyComment(rewardLayout, pageLoader.bookChapter, pageView.mTouchListener);
        }
        return rewardLayout;
    }

    public View getAgainTryLayout() {
        if (againTryLayout == null) {
            againTryLayout = layoutInflater.inflate(R.layout.item_read_again_try, null);
            viewHolderTryAgainLord = new ViewHolderTryAgainLord(againTryLayout, pageLoader, activity);
        }
        return againTryLayout;
    }

    public View getPurchaseLayout() {
        return purchaseLayout;
    }


    public View getAuthorFistNoteLayout() {
        if (authorFirstNoteLayout == null) {
            authorFirstNoteLayout = layoutInflater.inflate(R.layout.public_book_first_author_note, null);
        }
        return authorFirstNoteLayout;
    }

    /**
     * 返回当前View是否显示完全
     */
    public boolean[] isEnoughToShow(float bottom) {
        initRewardLayout(pageLoader.bookChapter);
        // mIfHeight is the room the bottom bar needs: 40dp when both tab1 and tab2 are set,
        // otherwise 0. Result[0] says whether any room is needed, and result[1] whether bottom
        // exceeds it. At density 3 with both flags set, bottom 200 gives [true, true], bottom 100
        // gives [true, false], and a negative bottom always gives false in the second slot.
        int mIfHeight =0;
        if (tab1 && tab2){
            mIfHeight = ImageUtil.dp2px(activity,40);
        }
        if (bottom < 0) {
            return new boolean[]{mIfHeight!=0,false};
        } else {
            return new boolean[]{mIfHeight!=0,bottom>mIfHeight};
        }
    }

    public void closeTicketItem(ViewHolderRewardMonthlyComment viewHolderRewardMonthlyComment, BookChapter bookChapter) {

    }

    public void closeRewardItem(ViewHolderRewardMonthlyComment viewHolderRewardMonthlyComment, BookChapter bookChapter,boolean needRemove) {

    }

    public void closeCommentItem(ViewHolderRewardMonthlyComment viewHolderRewardMonthlyComment, BookChapter bookChapter,boolean needRemove) {
        // Setting tab2 is what lets isEnoughToShow reserve the 40dp, provided tab1 is also set.
        tab2=true;
    }
}
