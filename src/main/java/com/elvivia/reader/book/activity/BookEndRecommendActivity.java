/*
 * Shown at the end of a book: fetches one recommended book from the server and shows its cover,
 * name, rating, views, tags and an opening passage. initView reads the finished book's id from the
 * intent, and initData sends it to /book/end-of-recommend. initInfo then parses the reply, loads
 * or creates the matching Book and fills the views. The back-to-discover button leads to the store
 * and closes the screen, while other handled taps open the recommended book in the reader.
 * BookEndRecommendRefresh events carry true flags when leaving through back-to-discover and false
 * flags on every stop.
 */
package com.elvivia.reader.book.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.book.model.BaseTag;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.model.BookEndRecommendBean;
import com.elvivia.reader.book.read.manager.ChapterManager;
import com.elvivia.reader.common.report.entity.ReportCommonParams;
import com.elvivia.reader.common.report.utils.ReportUtils;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.eventbus.BookEndRecommendRefresh;
import com.elvivia.reader.eventbus.ToStore;
import com.elvivia.reader.model.RefreshBook;
import com.elvivia.reader.other.activity.MainActivity;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.IntentUtils;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.DrawableTextView;
import com.elvivia.reader.other.view.LineBreakLayout;
import com.elvivia.reader.other.view.MyRatingBar;
import com.elvivia.reader.other.view.RoundImageView;
import com.elvivia.reader.utils.ObjectBoxUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：  //Tobecontinued
 */
@SuppressLint("NonConstantResourceId")
public class BookEndRecommendActivity extends BaseActivity {
    /**
     * The recommended book from the reply. It stays null until initInfo gets a non-zero id, which
     * keeps onClick from opening anything before then.
     */
    private Book book;
    /**
     * Id of the book just finished, taken from the intent; 0 when the extra is absent.
     */
    private long book_id;
    private RelativeLayout activityBookEndRecommendBookLay;
    private RoundImageView activityBookEndRecommendBookCover;
    private ArtFontsTextView activityBookEndRecommendBookName;
    private MyRatingBar activityBookEndRecommendBookRating;
    private ArtFontsTextView activityBookEndRecommendBookScore;
    private DrawableTextView activityBookEndRecommendBookViews;
    private ArtFontsTextView activityBookEndRecommendBookText;
    private ArtFontsTextView activityBookEndRecommendBackToDiscover;
    private ArtFontsTextView dialogAddShelfBookTipsContinueReading;
    private ArtFontsTextView activityBookEndRecommendTitle;
    private DrawableTextView activityBookEndRecommendSubTitle;
    private View dialogAddShelfBookTipsLay;
    private LineBreakLayout activityBookEndRecommendBookTag2;
    private LinearLayout dialogAddShelfBookTipsLaySub;
    private ImageView dialogAddShelfBookTipsIcon;


    @Override
    public int initContentView() {
        fullScreen = true;
        hasTitleBar = true;
        titleResId = R.string.Tobecontinued;
        return R.layout.activity_book_end_recommend;
    }

    @Override
    public void bindView(View view) {
        activityBookEndRecommendTitle = (ArtFontsTextView) findViewById(R.id.activity_book_end_recommend_Title);
        activityBookEndRecommendSubTitle = (DrawableTextView) findViewById(R.id.activity_book_end_recommend_subTitle);
        dialogAddShelfBookTipsLay = (View) findViewById(R.id.dialog_add_shelf_book_tips_lay);
        activityBookEndRecommendBookCover = (RoundImageView) findViewById(R.id.activity_book_end_recommend_BookCover);
        activityBookEndRecommendBookLay = (RelativeLayout) findViewById(R.id.activity_book_end_recommend_BookLay);
        activityBookEndRecommendBookName = (ArtFontsTextView) findViewById(R.id.activity_book_end_recommend_BookName);
        activityBookEndRecommendBookRating = (MyRatingBar) findViewById(R.id.activity_book_end_recommend_BookRating);
        activityBookEndRecommendBookScore = (ArtFontsTextView) findViewById(R.id.activity_book_end_recommend_BookScore);
        activityBookEndRecommendBookViews = (DrawableTextView) findViewById(R.id.activity_book_end_recommend_BookViews);
        activityBookEndRecommendBookText = (ArtFontsTextView) findViewById(R.id.activity_book_end_recommend_BookText);
        activityBookEndRecommendBackToDiscover = (ArtFontsTextView) findViewById(R.id.activity_book_end_recommend_BackToDiscover);
        dialogAddShelfBookTipsContinueReading = (ArtFontsTextView) findViewById(R.id.dialog_add_shelf_book_tips_ContinueReading);

        // Sizes are multiplied by density to get pixels; at density 2.0, 18 becomes 36. Background
        // colors come from the current theme.
        dialogAddShelfBookTipsLay.setBackground(MyShape.setMyshape((int) (18 * density),(int)(18 * density), 0, 0, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        activityBookEndRecommendBookLay.setBackground(MyShape.setMyshape(0, (int) (6 * density), (int) (6 * density),0, ColorsUtil.getF5F6F82AColor(activity)));
        activityBookEndRecommendBackToDiscover.setBackground(MyShape.setMyshapeStroke(activity,22,1,ContextCompat.getColor(activity,R.color.main_color),0));
        activityBookEndRecommendBookTag2 = (LineBreakLayout) findViewById(R.id.activity_book_end_recommend_BookTag2);

        dialogAddShelfBookTipsLaySub = (LinearLayout) findViewById(R.id.dialog_add_shelf_book_tips_laySub);
        dialogAddShelfBookTipsIcon = (ImageView) findViewById(R.id.dialog_add_shelf_book_tips_icon);
        MyShape.setMainDrawable(dialogAddShelfBookTipsContinueReading,0);
    }

    @Override
    public void initData() {
        // book_id is only set in initView, so the request carries 0 unless initView has already
        // run.
        readerParams.putExtraParams("book_id", book_id);
        startHttp("/book/end-of-recommend");
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initInfo(String smg) {
        BookEndRecommendBean bean = gson.fromJson(smg, BookEndRecommendBean.class);
        // A book_id of 0 in the reply leaves the book views empty and book null.
        if (bean.getBook().book_id!=0L){
            // The stored Book is reused when one exists, and a new one with the same id is created
            // otherwise. Either way it is passed with the reply's book to Book.updateData before
            // its fields are read below.
            book = ObjectBoxUtils.getBook(bean.getBook().book_id);
            if(book == null) book = new Book(bean.getBook().book_id);
            Book.updateData(book,bean.getBook());
            activityBookEndRecommendTitle.setText(bean.title);
            activityBookEndRecommendSubTitle.setMyText(activity,bean.sub_title,0,-1,0);
            activityBookEndRecommendBookText.setText(bean.chapter_content);
            MyGlide.GlideImageNoSize(activity,book.cover,activityBookEndRecommendBookCover);
            activityBookEndRecommendBookName.setText(book.name);
            // The rate is turned into a String before setText, since setText with an int argument
            // takes a resource id.
            activityBookEndRecommendBookScore.setText(book.book_rate+"");
            activityBookEndRecommendBookRating.setRating(book.book_rate);
            activityBookEndRecommendBookViews.setText(bean.getBook().total_views);
            // Tag taps get an empty listener, so the tags are display-only.
            activityBookEndRecommendBookTag2.setStatusView(RefreshBook.BOOK_READ_END,activity,bean.getBook().getBook_tags(), new LineBreakLayout.IOnclickListener<BaseTag>() {
                @Override
                public void onclick(BaseTag baseTag, int isTitle, int position, TextView textView) {
                }
            });
        }
        // These two lines run even when no book came back.
        dialogAddShelfBookTipsLaySub.setVisibility(View.VISIBLE);
        dialogAddShelfBookTipsIcon.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        book_id = intent.getLongExtra("book_id",0L);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Everything is gated by Constant.CanOnClick(), and only the back-to-discover button is
        // matched by id. Any other view reaching this point opens the recommended book once it is
        // loaded.
        if (Constant.CanOnClick()){
            if (view.getId() == R.id.activity_book_end_recommend_BackToDiscover) {
                //跳首页商城
                if (!BWNApplication.applicationContext.isMainActivityStartUp()){
                    // When the main screen is not running it is started; otherwise ToStore(1) is
                    // posted to the running one.
                    IntentUtils.StartActivity(activity, MainActivity.class);
                }else {
                    EventBus.getDefault().post(new ToStore(1));
                }
                //阅读器主动刷新数据
                EventBus.getDefault().post(new BookEndRecommendRefresh(true,true));
                finish();
            }else if (book != null){
                // The report parameters carry the recommended book's id and shelf id 99001. They
                // are attached to the book before it opens and reused for the cover_click report.
                ReportCommonParams repC = new ReportCommonParams();
                repC.setBookId(book.book_id);
                repC.setShelfId(99001);
                book.mReportCommonParams = repC;
                ChapterManager.getInstance().openBook(activity,book,false);
                //tracker
                ReportUtils.INSTANCE.reportPlay("cover_click",repC);
            }
        }
    }

    @Override
    protected void onStop() {
        // Stop also follows finish, so leaving through back-to-discover posts the true flags first
        // and these false flags after them.
        super.onStop();
        //阅读器不主动刷新数据
        EventBus.getDefault().post(new BookEndRecommendRefresh(false,false));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshBookSelf(RefreshBook bookSelf) {
        // Runs on the main thread for RefreshBook events from any page except BOOK_READ_END whose
        // book matches book_id, the finished book's id. It then rechecks the local copy of the
        // recommended book held in book.
        if (bookSelf.pageFlag != RefreshBook.BOOK_READ_END && bookSelf.book.book_id == book_id)
            ChapterManager.checkLocalBook(book);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so closing uses no enter animation and the left-right close
        // animation for the exit.
        overridePendingTransition(0,R.anim.activity_left_right_close);
    }

}
