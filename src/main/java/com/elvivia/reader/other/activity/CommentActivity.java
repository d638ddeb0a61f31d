/*
 * Shows the paged review list for one book, optionally narrowed to a chapter, loaded from
 * /comment/list. initData builds the request from book_id, chapterId and pageIndex; initInfo
 * parses the reply into CommentItem and updates commentList, which is shared with CommentAdapter,
 * along with the load-more state and the no-data view. CommentRefresh events for the same book
 * reload page 1, remove a review, or update likes in place, and a CommentPage event closes the
 * activity.
 */
package com.elvivia.reader.other.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.book.dialog.RateBookDialog;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.eventbus.CommentPage;
import com.elvivia.reader.eventbus.CommentRefresh;
import com.elvivia.reader.model.Comment;
import com.elvivia.reader.model.CommentItem;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.adapter.CommentAdapter;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.view.screcyclerview.SCRecyclerView;
import com.elvivia.reader.utils.ObjectBoxUtils;
import com.elvivia.reader.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class CommentActivity extends BaseActivity {

    /**
     * Root layout, passed with the write box to startSkeletonView.
     */
    private RelativeLayout commentRootLayout;
    private View fragmentBookInfoCommentsWrite;
    private RelativeLayout commentsWriteLay;
    private View noDataUi;


    /**
     * commentList is the same list object given to commentAdapter, so edits to it show after a
     * notify call.
     */
    private SCRecyclerView publicRecyclerview;
    private CommentAdapter commentAdapter;
    private List<Comment> commentList;

    private CommentItem commentItem;
    /**
     * Set from total_count on each reply and decremented when a review is removed.
     */
    private int commentCount;

    private long book_id, chapterId;


    @Override
    public void bindView(View root) {
        commentRootLayout = findViewById(R.id.comment_root_layout);
        fragmentBookInfoCommentsWrite = findViewById(R.id.fragment_book_info_comments_write);
        // The write box gets a rounded shape with radius 16; in dark mode its container also gets
        // the info_bottom_b image.
        fragmentBookInfoCommentsWrite.setBackground(MyShape.setMyShape(activity, 16, ColorsUtil.getF5F6F82AColor(activity)));
        commentsWriteLay = findViewById(R.id.comments_write_lay);

        if (SystemUtil.isAppDarkMode(activity)) {
            commentsWriteLay.setBackgroundResource(R.mipmap.info_bottom_b);
        }
        noDataUi = findViewById(R.id.fragment_option_noresult);


        publicRecyclerview = findViewById(R.id.public_recyclerview);

        // onThemeChanged runs here once so the content background is set during bindView.
        onThemeChanged();
        startSkeletonView(500, 1, 0, commentRootLayout, fragmentBookInfoCommentsWrite);
    }

    @Override
    public int initContentView() {
        hasTitleBar = true;
        titleResId = R.string.ReviewDetail;
        return R.layout.activity_comment;
    }

    @Override
    public void initData() {

        readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("page_num", pageIndex);
        // chapter_id is sent as a string and only when non-zero; with the default 0 the request
        // covers the whole book.
        if (chapterId != 0) readerParams.putExtraParams("chapter_id", chapterId + "");
        readerParams.putExtraParams("book_id", book_id);
        startHttp("/comment/list");
    }

    @Override
    public void initInfo(String result) {

        // If the reply parses to null, the list is left untouched, but the delayed no-data check
        // below still runs.
        commentItem = gson.fromJson(result, CommentItem.class);

        if (commentItem != null) {
            commentCount = commentItem.getTotal_count();
            // On page 1 the list is cleared even when the reply is empty, so a refresh with no
            // reviews empties the view.
            if (pageIndex == 1) {
                commentList.clear();
            }
            // Items are appended only from a non-empty page within range: current 3 of total 3 is
            // added, current 4 of total 3 is dropped.
            if (!commentItem.list.isEmpty() && commentItem.getCurrent_page() <= commentItem.getTotal_page()) {
                if (pageIndex == 1) {
                    commentAdapter.NoLinePosition = -1;
                    publicRecyclerview.setLoadingMoreEnabled(true);
                    commentList.clear();
                }
                commentList.addAll(commentItem.list);
            }
            // On the last page the adapter gets the last index, for example 24 for 25 reviews, and
            // load-more is turned off; page 1 resets this to -1 above.
            if (!commentList.isEmpty() && commentItem.getCurrent_page() >= commentItem.getTotal_page()) {
                commentAdapter.NoLinePosition = commentList.size() - 1;
                publicRecyclerview.setLoadingMoreEnabled(false);
            }
            commentAdapter.notifyDataSetChanged();
        }

        // The no-data view updates after 1500 ms, and any exception thrown inside that update is
        // swallowed.
        MyToast.setDelayedHandle(1500, new MyToast.DelayedHandle() {
            @Override
            public void handle() {
                try {
                    noDataUi.setVisibility(commentList.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (Exception e) {

                }
            }
        });

    }

    @Override
    public void initView() {
        setupRecyclerView(publicRecyclerview, 1, 0);
        commentList = new ArrayList<>();
        commentAdapter = new CommentAdapter(activity, commentList, 1);
        // A missing book_id extra falls back to 1, and a missing chapter_id falls back to 0.
        book_id = getIntent().getLongExtra("book_id", 1);
        chapterId = getIntent().getLongExtra("chapter_id", 0);

        publicRecyclerview.setAdapter(commentAdapter, 106);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The dialog opens only when Constant.CanOnClick() returns true, after the base click
        // handling.
        if (Constant.CanOnClick()) {
            if (v.getId() == R.id.fragment_book_info_comments_write) {
                // The book passed to the rating dialog is read from ObjectBoxUtils by book_id.
                RateBookDialog rateBookDialog = new RateBookDialog(activity, 1, ObjectBoxUtils.getBook(book_id));
                rateBookDialog.showAllowingStateLoss();
            }
        }
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        contentLayout.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshComment(CommentRefresh commentRefresh) {
        // Events about other books are ignored.
        if (commentRefresh.comment != null && commentRefresh.comment.book_id == book_id) {
            // Type 1 reloads from page 1; other types act only on a non-empty list, and never when
            // pageFlag is 3.
            if (commentRefresh.commentType == 1) {
                pageIndex = 1;
                initData();
            } else if (!commentList.isEmpty() && commentRefresh.comment.pageFlag != 3) {
                Comment resultComment = commentRefresh.comment;
                // The match uses List.indexOf, so it depends on Comment's equals.
                int position = commentList.indexOf(resultComment);
                if (position != -1) {
                    // Type -1 removes the review, lowers commentCount and refreshes the list and
                    // no-data view at once.
                    if (commentRefresh.commentType == -1) {
                        commentCount--;
                        commentList.remove(commentRefresh.comment);
                        refreshComment();
                    } else if (commentRefresh.commentType == 2 && commentRefresh.comment.pageFlag != 1) {
                        Comment comment = commentList.get(position);
                        comment.setLike_num(commentRefresh.comment.like_num);
                        comment.setIs_liked(commentRefresh.comment.is_liked);
                        // The adapter position is the list position plus one. If no holder is found,
                        // only the list data changes.
                        Object holder = publicRecyclerview.findViewHolderForAdapterPosition(position + 1);
                        // A holder of any other type is treated as absent.
                        CommentAdapter.ViewHolder viewHolder = holder instanceof CommentAdapter.ViewHolder ? (CommentAdapter.ViewHolder) holder : null;
                        if (viewHolder != null) {
                            viewHolder.itemCommentLikeIcon.setImageResource(comment.isIs_liked() ? R.mipmap.comment_like : R.mipmap.comment_like_no);
                            viewHolder.itemCommentLikeNum.setText(comment.getLike_num() + "");
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike initInfo, this updates the no-data view immediately rather than after a delay.
     */
    private void refreshComment() {
        commentAdapter.notifyDataSetChanged();
        noDataUi.setVisibility(commentList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshComment(CommentPage commentPage) {
        // Any CommentPage event closes this screen, whatever it contains.
        finish();
    }
}
