/*
 * Shows a book's detail page: rating, read count, banner, an expandable description, tags, chapter
 * count, a chapter preview, a comment preview and a list of recommended books. The host passes the
 * Book through the constructor, and initData then requests "/book/info" for its id. initInfo
 * parses a JSON reply but refreshes only the rating and comments, while setData fills every
 * section from a BookInfoIndex. Click handling stays inert until one of these has stored
 * bookInfoIndex. EventBus comment events either trigger a fresh request or patch the cached
 * comment list in place.
 */
package com.elvivia.reader.book.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseFragment;
import com.elvivia.reader.book.adapter.BookInfoTagsAdapter;
import com.elvivia.reader.book.adapter.PublicMainAdapter;
import com.elvivia.reader.book.dialog.BookCatalogDialog;
import com.elvivia.reader.book.dialog.RateBookDialog;
import com.elvivia.reader.book.model.BaseLabelBean;
import com.elvivia.reader.book.model.BaseTag;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.model.BookInfoIndex;
import com.elvivia.reader.book.read.manager.ChapterManager;
import com.elvivia.reader.common.report.entity.ReportCommonParams;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.eventbus.CommentRefresh;
import com.elvivia.reader.model.Comment;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.activity.CommentActivity;
import com.elvivia.reader.other.adapter.CommentAdapter;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.AutoTextView;
import com.elvivia.reader.other.view.MyRatingBar;
import com.elvivia.reader.other.view.screcyclerview.MyContentLinearLayoutManager;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.ObjectBoxUtils;
import com.elvivia.reader.utils.SystemUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookInfoFragment extends BaseFragment {
    private ImageView fragmentBookInfoAd;//上面图片
    private TextView fragmentBookInfoContentsNum;//目录章节数
    private TextView fragmentBookInfoChapterNew;//最新章节
    private TextView fragmentBookInfoCommentsNum;//评论数
    private TextView fragmentBookInfoCommentTitle;//评论
    private ImageView fragmentBookInfoDescIcon;//描述后面 图标
    private AutoTextView fragmentBookInfoDesc;//描述
    private RecyclerView fragmentBookInfoTags;//标签
    private LinearLayout fragmentBookInfoContents;//目录
    private View fragmentBookInfoComments;//评论
    private View fragmentBookInfoCommentsWrite;//评论写评论
    private RecyclerView fragmentBookInfoCommentsList;
    private RecyclerView fragmentBookInfoCommendList;
    private View item_my_feed_back_line;//线
    private RelativeLayout infoHeadReadNumLay;
    private TextView infoHeadReadNum;//阅读数
    private TextView infoHeadAddNum;//评分
    private MyRatingBar infoHeadRatingbar;//评分
    private ImageView infoHeadRatingbarGo;//评分
    private ArtFontsTextView infoHeadAddNumText;
    private ArtFontsTextView infoHeadReadNumText;
    private View fragment_book_info_comments_line;//线
    private ArtFontsTextView fragmentBookInfoChapter1;
    private ArtFontsTextView fragmentBookInfoChapterText;
    private ArtFontsTextView fragmentBookInfoChapterLock;
    private RelativeLayout fragmentBookInfoDescLay;


    /**
     * Backing list of the recommendation adapter; setData clears and refills this same instance,
     * so the adapter never needs replacing.
     */
    private List<BaseLabelBean> baseBookComics;

    private PublicMainAdapter storeListAdapter;

    private List<Comment> commentList;
    /**
     * Total comment count taken from the server's book data rather than from commentList.size(),
     * so it can exceed the number of comments shown; delete events decrement it locally.
     */
    private int commentCount;
    private BookInfoTagsAdapter bookInfoTagsAdapter;
    private CommentAdapter commentAdapter;
    private long book_id;
    /**
     * The book passed in by the host; it supplies the id for requests and comment matching, and
     * its total_chapter decides whether the contents row is shown. The no-argument constructor
     * leaves it null, so initData and most handlers would fail on it.
     */
    private Book book;
    /**
     * Latest server data; every click is ignored while this is still null.
     */
    private BookInfoIndex bookInfoIndex;
    /**
     * Backing list of the tag adapter, created together with the adapter on the first setData that
     * has tags.
     */
    private List<BaseTag> baseTags;

    private ReportCommonParams mReportCommonParams;

    public BookInfoFragment() {
    }

    /**
     * Stores the book reference itself; setData later writes the last chapter fields into this
     * same object and saves it.
     */
    public BookInfoFragment(Book book) {
        this.book = book;
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_book_info;
    }


    @Override
    public void bindView(View v) {
        fragmentBookInfoDescIcon = (ImageView) v.findViewById(R.id.fragment_book_info_desc_icon);
        fragmentBookInfoDesc = (AutoTextView) v.findViewById(R.id.fragment_book_info_desc);
        fragmentBookInfoTags = (RecyclerView) v.findViewById(R.id.fragment_book_info_tags);
        fragmentBookInfoAd = (ImageView) v.findViewById(R.id.fragment_book_info_ad);
        fragmentBookInfoContents = (LinearLayout) v.findViewById(R.id.fragment_book_info_contents);
        fragmentBookInfoContentsNum = (TextView) v.findViewById(R.id.fragment_book_info_contents_num);
        fragmentBookInfoChapterNew = (TextView) v.findViewById(R.id.fragment_book_info_chapter_new);
        fragmentBookInfoComments = v.findViewById(R.id.fragment_book_info_comments);
        fragmentBookInfoCommentsNum = (TextView) v.findViewById(R.id.fragment_book_info_comments_count);
        fragmentBookInfoCommentsList = (RecyclerView) v.findViewById(R.id.fragment_book_info_comments_list);
        fragmentBookInfoCommentsWrite = v.findViewById(R.id.fragment_book_info_comments_write);
        fragmentBookInfoCommendList = (RecyclerView) v.findViewById(R.id.fragment_book_info_commend_list);
        item_my_feed_back_line = v.findViewById(R.id.item_my_feed_back_line);
        fragment_book_info_comments_line = v.findViewById(R.id.fragment_book_info_comments_line);
        fragmentBookInfoCommentTitle = (TextView) v.findViewById(R.id.fragment_book_info_comment_title);

        infoHeadReadNum = (TextView) v.findViewById(R.id.info_head_read_num);
        infoHeadAddNum = (TextView) v.findViewById(R.id.info_head_add_num);
        infoHeadReadNumLay = (RelativeLayout) v.findViewById(R.id.info_head_read_numLay);
        infoHeadReadNumText = (ArtFontsTextView) v.findViewById(R.id.info_head_read_numText);
        infoHeadRatingbar = (MyRatingBar) v.findViewById(R.id.info_head_ratingbar);
        infoHeadAddNumText = (ArtFontsTextView) v.findViewById(R.id.info_head_add_numText);
        infoHeadRatingbarGo = (ImageView) v.findViewById(R.id.info_head_ratingbarGo);
        fragmentBookInfoDescLay = (RelativeLayout) v.findViewById(R.id.fragment_book_info_descLay);


        fragmentBookInfoChapter1 = (ArtFontsTextView) v.findViewById(R.id.fragment_book_info_Chapter1);
        fragmentBookInfoChapterText = (ArtFontsTextView) v.findViewById(R.id.fragment_book_info_ChapterText);
        fragmentBookInfoChapterLock = (ArtFontsTextView) v.findViewById(R.id.fragment_book_info_ChapterLock);


        // The rounded grey background is drawn in code, so it is set here before any data arrives.
        fragmentBookInfoDescLay.setBackground(MyShape.setMyShape(activity, 7, ContextCompat.getColor(activity, R.color.F5F5F5)));


        setOnClickListener(fragmentBookInfoDesc, fragmentBookInfoDescLay, infoHeadAddNumText,
                fragmentBookInfoChapterLock, fragmentBookInfoCommentsNum, infoHeadRatingbarGo,
                fragmentBookInfoDesc, fragmentBookInfoContents, fragmentBookInfoComments,
                fragmentBookInfoCommentsWrite, fragmentBookInfoAd);

        infoHeadReadNumLay.setBackground(MyShape.setMyShape(activity, 14, ContextCompat.getColor(activity, R.color.F5F6F8)));
        fragmentBookInfoCommentsWrite.setBackground(MyShape.setMyShape(activity, 17, ColorsUtil.getF5F6F82AColor(activity)));


        // Picks the dark or light lock image once at bind time; onThemeChanged does nothing, so a
        // later theme change does not swap it.
        fragmentBookInfoChapterLock.setBackgroundResource(SystemUtil.isAppDarkMode(activity) ? R.mipmap.info_read_lock_b : R.mipmap.info_read_lock_w);


        // Report parameters are optional extras on the host activity's intent; when absent,
        // mReportCommonParams stays null and initView skips the tab name.
        Intent i = activity.getIntent();
        if(i != null) {
            Serializable reportParams = i.getSerializableExtra("reportParams");
            if (reportParams != null) {
                mReportCommonParams = (ReportCommonParams) reportParams;
            }
        }
    }


    @Override
    public void onThemeChanged() {
    }

    @Override
    public void initData() {
        // Requests only when listOffset is 1; refreshComment resets it to 1 before calling here to
        // force a reload.
        if (listOffset == 1) {
            params = new ReaderParams(activity);
            params.putExtraParams("book_id", book.book_id);
            startHttp("/book/info");
        }

    }

    @Override
    public void initView() {
        baseBookComics = new ArrayList<>();
        // Recommendations use their own layout manager, while the comment list's manager is kept
        // in the inherited layoutManager field because refreshComment looks up comment rows
        // through it.
        fragmentBookInfoCommendList.setLayoutManager(new MyContentLinearLayoutManager(activity));
        storeListAdapter = new PublicMainAdapter(true, baseBookComics, activity);
        if (mReportCommonParams != null) {
            storeListAdapter.setTabName(mReportCommonParams.getShelfTabName());
            storeListAdapter.setShelfId(mReportCommonParams.getShelfId());
        }
        // Runs after the optional report shelf id, so the adapter ends with shelf id 30001 whether
        // or not report params were found.
        storeListAdapter.setShelfId(30001);
        fragmentBookInfoCommendList.setAdapter(storeListAdapter);

        commentList = new ArrayList<>();
        layoutManager = new MyContentLinearLayoutManager(activity);
        fragmentBookInfoCommentsList.setLayoutManager(layoutManager);
        commentAdapter = new CommentAdapter(activity, commentList, 0);
        fragmentBookInfoCommentsList.setAdapter(commentAdapter);

    }

    @Override
    public void onClick(int v) {
        try {
            if (!Constant.CanOnClick()) return;
            if (bookInfoIndex == null) return;
            switch (v) {
                case R.id.fragment_book_info_contents://目录
                    // Attaches the report params to the book so the catalog dialog can read them
                    // from the book it is given.
                    book.mReportCommonParams = mReportCommonParams;
                    new BookCatalogDialog(activity, book, false).showAllowingStateLoss();
                    break;
                case R.id.fragment_book_info_ChapterLock:
                    ChapterManager.getInstance().openBook(activity, book, true);
                    break;
                case R.id.fragment_book_info_desc://内容
                case R.id.fragment_book_info_descLay:

                    // Passing true re-renders the description in its expanded form; the callback
                    // then decides whether the expand row stays visible.
                    fragmentBookInfoDesc.setAutoText(bookInfoIndex.getBook().description, true, setAutoTextOver);

                    break;
                case R.id.fragment_book_info_comments_count://评论数 -》评论

                    activity.startActivity(new Intent(activity, CommentActivity.class).putExtra("book_id",this.book.book_id));
                    break;
                case R.id.fragment_book_info_comments_write://写评论
                case R.id.info_head_ratingbarGo:
                case R.id.info_head_add_numText:

                    new RateBookDialog(activity, 0, this.book)
                            .showAllowingStateLoss();
                    break;
                case R.id.fragment_book_info_ad:
                    bookInfoIndex.getBanner().intentBannerTo(activity);
                    break;
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Controls the expand row under the description: it stays visible only when both flags are
     * true. For example (true, true) shows it, while (true, false) and (false, false) both hide
     * it.
     */
    private final AutoTextView.SetAutoTextOver setAutoTextOver = new AutoTextView.SetAutoTextOver() {
        @Override
        public void setAutoTextOver(boolean TfShowMore, boolean TfSetExpandImg) {
            if (TfSetExpandImg) {
                if (TfShowMore) {
                    fragmentBookInfoDescLay.setVisibility(View.VISIBLE);
                } else {
                    fragmentBookInfoDescLay.setVisibility(View.GONE);
                }
            } else {
                fragmentBookInfoDescLay.setVisibility(View.GONE);
            }
        }
    };


    @Override
    public void initInfo(String resujt) {
        bookInfoIndex = gson.fromJson(resujt, BookInfoIndex.class);
        updateComment();
    }


    @SuppressLint("SetTextI18n")
    public void setData(BookInfoIndex bookInfoIndex) {
        this.bookInfoIndex = bookInfoIndex;
        updateComment();
        // Sets hot_num directly as text.
        infoHeadReadNum.setText(bookInfoIndex.getBook().hot_num);

        // The banner is hidden when there is no banner or its image URL is empty, which also keeps
        // the banner click from running with no banner.
        if (bookInfoIndex.getBanner() == null || TextUtils.isEmpty(bookInfoIndex.getBanner().image)) {
            fragmentBookInfoAd.setVisibility(View.GONE);
        } else {
            MyGlide.GlideImageNoSize(activity, bookInfoIndex.getBanner().image, fragmentBookInfoAd, ColorsUtil.getDefaultWidthCover(activity));
        }
        // The description starts collapsed (false); a tap on it or its row re-renders it expanded.
        fragmentBookInfoDesc.setAutoText(bookInfoIndex.getBook().description, false, setAutoTextOver);

        // The check reads the locally held book, not bookInfoIndex, so a book passed in with zero
        // chapters hides the contents row even when the server reports chapters.
        if (book.total_chapter == 0) {
            fragmentBookInfoContents.setVisibility(View.GONE);
        } else {
            fragmentBookInfoContentsNum.setText(bookInfoIndex.getBook().getTotal_chapter() + " " + LanguageUtil.getString(activity, R.string.BookInfoActivity_down_title_chapter));
            // Copies the newest chapter id and title into the shared Book and saves it, so the
            // stored record carries the server's latest chapter.
            book.last_chapter_id = bookInfoIndex.getBook().getLast_chapter_id();
            book.last_chapter_title = bookInfoIndex.getBook().getLast_chapter();

            ObjectBoxUtils.addData(book, Book.class);
        }


        // Cleared before refilling so repeated setData calls do not duplicate recommendations.
        baseBookComics.clear();
        if (bookInfoIndex.getLabel() == null || bookInfoIndex.getLabel().isEmpty()) {
            fragmentBookInfoCommendList.setVisibility(View.GONE);
            item_my_feed_back_line.setVisibility(View.GONE);
        } else {
            baseBookComics.addAll(bookInfoIndex.getLabel());
        }
        storeListAdapter.notifyDataSetChanged();

        if (bookInfoIndex.getBook().getBook_tags() == null || bookInfoIndex.getBook().getBook_tags().isEmpty()) {
            fragmentBookInfoTags.setVisibility(View.GONE);
        } else {
            // The first call with tags creates the horizontal list and its adapter; later calls
            // refill baseTags in place and notify the existing adapter.
            if (bookInfoTagsAdapter == null) {
                baseTags = new ArrayList<>();
                baseTags.addAll(bookInfoIndex.getBook().getBook_tags());
                fragmentBookInfoTags.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                bookInfoTagsAdapter = new BookInfoTagsAdapter(0, activity, baseTags);
                fragmentBookInfoTags.setAdapter(bookInfoTagsAdapter);
            } else {
                baseTags.clear();
                baseTags.addAll(bookInfoIndex.getBook().getBook_tags());
                bookInfoTagsAdapter.notifyDataSetChanged();
            }

        }


        fragmentBookInfoChapterText.setText(bookInfoIndex.getChapter_content());

        if(fragmentBookInfoCommendList != null) {
            // Posting with a 1500 ms delay gives the recommendation list time to lay out its rows
            // before the page view is reported.
            fragmentBookInfoCommendList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    storeListAdapter.reportPv("book_detail");
                }
            }, 1500);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshComment(CommentRefresh commentRefresh) {
        if (commentRefresh.comment == null || commentRefresh.comment.book_id != book.getBook_id()) {
            return;
        }

        // Type 1 reloads the whole page data through initData; all other types patch commentList
        // in place.
        if (commentRefresh.commentType == 1) {
            listOffset = 1;
            initData();
        } else {
            // Nothing to patch when no comments are shown, and pageFlag 3 events are ignored here.
            if (commentList.isEmpty() || commentRefresh.comment.pageFlag == 3) return;
            // indexOf matches using Comment.equals; a comment not among the shown ones ends
            // handling here.
            int index = commentList.indexOf(commentRefresh.comment);
            if (index == -1) return;
            if (commentRefresh.commentType == -1) {
                //删除
                commentCount--;
                // Removal goes through the same equals match used for the index, and
                // refreshComment() then updates the count text and visibility.
                commentList.remove(commentRefresh.comment);
                refreshComment();
            } else if (commentRefresh.commentType == 2 && commentRefresh.comment.pageFlag != 0) {
                //点赞
                Comment comment = commentList.get(index);
                comment.setLike_num(commentRefresh.comment.like_num);
                comment.setIs_liked(commentRefresh.comment.is_liked);
                // Takes the row at the same index as the comment, then sets the like icon and
                // count on it directly instead of rebinding through the adapter.
                CommentAdapter.ViewHolder holder = (CommentAdapter.ViewHolder) fragmentBookInfoCommentsList.getChildViewHolder(layoutManager.getChildAt(index));
                if (holder != null) {
                    holder.itemCommentLikeIcon.setImageResource(comment.isIs_liked() ? R.mipmap.comment_like : R.mipmap.comment_like_no);
                    holder.itemCommentLikeNum.setText("" + comment.getLike_num());
                }
            }
        }
    }

    /**
     * Gives every passed text view the same color: the theme's main font color when isMarkChecked
     * is true, otherwise the grey secondary color.
     */
    public void setThemeChangedColor(boolean isMarkChecked, TextView...tv){
        for (TextView textView : tv) {
            textView.setTextColor(isMarkChecked ? ColorsUtil.getFontWhiteOrBlackColor(activity) : ColorsUtil.get666999Color(activity));
        }
    }

    /**
     * Redraws the comment list after a local change; when the last comment is gone the list is
     * hidden, and the count text keeps its previous value.
     */
    private void refreshComment(){
        commentAdapter.notifyDataSetChanged();
        if (!commentList.isEmpty()) {
            fragmentBookInfoCommentsNum.setText(String.format(LanguageUtil.getString(activity, R.string.Reviews), commentCount));
            fragmentBookInfoCommentsList.setVisibility(View.VISIBLE);
        } else {
            fragmentBookInfoCommentsList.setVisibility(View.GONE);
        }
    }

    /**
     * Always clears commentList first, so the list never holds comments from an earlier response.
     */
    private void addComment(BookInfoIndex b) {//加载评论
        commentList.clear();
        if (b.getComment() == null || b.getComment().isEmpty()) {
            // With no comments, the whole comment section, including the write button, is hidden
            // only when Constant.getCheck_status is true; otherwise only the list is hidden.
            if (Constant.getCheck_status(activity)) {
                fragment_book_info_comments_line.setVisibility(View.GONE);
                fragmentBookInfoComments.setVisibility(View.GONE);
                fragmentBookInfoCommentsWrite.setVisibility(View.GONE);
            }
            fragmentBookInfoCommentsList.setVisibility(View.GONE);

        } else {
            fragmentBookInfoCommentsList.setVisibility(View.VISIBLE);
            // The count shown comes from total_comment, so a book with 120 comments that returns 3
            // for preview shows 120 in the header.
            commentCount = b.getBook().getTotal_comment();
            fragmentBookInfoCommentsNum.setText(String.format(LanguageUtil.getString(activity, R.string.Reviews), commentCount));
            commentList.addAll(b.getComment());
        }
        commentAdapter.notifyDataSetChanged();
    }


    private void updateComment() {
        // Shows book_rate twice, on the rating bar and as plain text, then rebuilds the comment
        // preview; setData and initInfo both call this.
        infoHeadRatingbar.setRating(bookInfoIndex.getBook().book_rate);
        infoHeadAddNum.setText(""+bookInfoIndex.getBook().book_rate);
        addComment(bookInfoIndex);
    }


    /**
     * Reports a recommendation page view on every pause, in addition to the delayed report made by
     * setData; the null check covers a pause before initView has created the adapter.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (storeListAdapter != null) storeListAdapter.reportPv("book_detail");
    }
}
