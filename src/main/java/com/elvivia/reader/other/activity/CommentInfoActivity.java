/*
 * Shows one comment with its paginated replies and lets the user reply to it or to any reply. The
 * root comment is drawn into a header view holder above a list filled page by page from the
 * "/user/comment-info" response. Tapping a comment makes it the reply target and changes the input
 * hint; sending posts the text for that target and then resets the target to the root comment.
 * Event-bus events add or remove replies, keep the reply count in the header current, or close the
 * screen.
 */
package com.elvivia.reader.other.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.common.user.UserManager;
import com.elvivia.reader.eventbus.CommentPage;
import com.elvivia.reader.eventbus.CommentRefresh;
import com.elvivia.reader.model.Comment;
import com.elvivia.reader.model.CommentInfoBean;
import com.elvivia.reader.model.OnCommentClickListener;
import com.elvivia.reader.model.SendCommentSuccess;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.adapter.CommentAdapter;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.view.Input;
import com.elvivia.reader.other.view.screcyclerview.SCRecyclerView;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.ObjectBoxUtils;
import com.elvivia.reader.utils.ScreenSizeUtils;
import com.elvivia.reader.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class CommentInfoActivity extends BaseActivity {
    /**
     * Reply total from the latest page response; the event handlers raise or lower it and copy it
     * into the header.
     */
    private int productType;
    private long currentId;
    private int commentCount;

    private EditText editText;
    private List<Comment> commentList;
    private CommentInfoBean commentInfoBean;
    private SCRecyclerView recyclerView;
    private CommentAdapter commentAdapter;
    private View commentRootLayout, commentsWriteLay , fragmentBookInfoCommentsWrite, activityCommentSend;
    private CommentAdapter.ViewHolder commentHeadViewHolder;
    /**
     * headComment is the root comment shown in the header, set once; infoComment is the comment a
     * sent reply will target.
     */
    private Comment headComment, infoComment;
    /**
     * Read from the intent; it decides whether the first load raises the keyboard.
     */
    private boolean isShowInput = true;
    private Book book;
    private int commentId;

    /**
     * Builds the header and the reply adapter; both commentHeadViewHolder and commentList must
     * exist before initInfo binds data into them.
     */
    private void bindHeadUi(){
        setupRecyclerView(recyclerView, 1, 0);
        // 头部
        View view = inflater.inflate(R.layout.head_comment_info, null);
        View item_comment_lay = view.findViewById(R.id.item_comment_lay);
        View head_comment_info = view.findViewById(R.id.head_comment_info);
        ViewGroup.LayoutParams infoHeadLay = head_comment_info.getLayoutParams();
        ((FrameLayout.LayoutParams)infoHeadLay).width = ScreenSizeUtils.getInstance(activity).getScreenWidth();
        head_comment_info.setLayoutParams(infoHeadLay);
        View item_comment_layout = view.findViewById(R.id.item_comment_layout);
        ViewGroup.LayoutParams headCommentLat = item_comment_layout.getLayoutParams();
        ((FrameLayout.LayoutParams)headCommentLat).leftMargin= (int) (15 * density);
        ((FrameLayout.LayoutParams)headCommentLat).rightMargin= (int) (15 * density);
        item_comment_layout.setLayoutParams(headCommentLat);
        commentHeadViewHolder = new CommentAdapter.ViewHolder(item_comment_lay);
        recyclerView.addHeaderView(view);
        commentList = new ArrayList<>();
        // Tapping a reply in the list makes it the reply target and raises the keyboard.
        commentAdapter = new CommentAdapter(activity, commentList, 3, comment -> onClickCurrentComment(comment, true));
        recyclerView.setAdapter(commentAdapter, 106);
    }

    /**
     * Replying is allowed when there is no local book, when the book is not VIP-only, or when the
     * user is VIP; it is blocked only for a VIP-only book and a non-VIP user.
     */
    private boolean canComment() {
        return book == null || !book.isOnlyVipRead() || UserManager.Companion.getInstance().isVip();
    }

    private void init(){
        editText.setHorizontallyScrolling(false);
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // Action id 4 posts the reply and consumes the event; any other action falls through
            // to default handling.
            if (actionId == 4) {
                postComment();
                return true;
            }
            return false;
        });
    }

    /**
     * Changes only the target and hint; a blocked user sees the VIP tip instead of the reply-to
     * name.
     */
    private void onClickCurrentComment(Comment comment, boolean isNeedFocus){
        infoComment = comment;
        if (!canComment()) {
            editText.setHint(R.string.only_vip_comment_tip);
        } else {
            editText.setHint(LanguageUtil.getString(activity, R.string.CommentListActivity_huifu) + infoComment.nickname);
        }
        if (isNeedFocus){
            Input.showInputMethod(activity, editText);
        }
    }

    /**
     * The result is true only for blank input; the editor listener ignores it and consumes the
     * action anyway.
     */
    private boolean postComment(){
        if (!canComment()) {
            MyToast.ToastError(CommentInfoActivity.this, R.string.only_vip_comment_tip);
            return false;
        }
        // Nothing is sent until a page has loaded and a reply target has been chosen.
        if (commentInfoBean == null || infoComment == null) {
            return false;
        }
        final String commentString = editText.getText().toString();
        // The pattern catches input made only of whitespace, such as "  ", which the emptiness
        // check alone would let through.
        if (TextUtils.isEmpty(commentString) || Pattern.matches("\\s*", commentString)) {
            MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.CommentListActivity_some));
            return true;
        }
        // The box is cleared before the request is sent, so the text stays only in commentString.
        editText.setText("");
        SendCommentSuccess.sendComment(activity ,3, 0, currentId, 0, infoComment.comment_id, commentString, new SendCommentSuccess() {
            @Override
            public void Success(Comment comment) {
                // After a successful send the target goes back to the root comment without raising
                // the keyboard.
                onClickCurrentComment(headComment , false);
            }
        });
        if (Input.getInstance().isKeyboardVisible(activity)) {
            Input.getInstance().hindInput(editText, activity);
        }
        return false;
    }

    @Override
    public void bindView(View contentView) {
        editText = (EditText) findViewById(R.id.comments_write_edit);
        recyclerView = (SCRecyclerView) findViewById(R.id.public_recyclerview);

        activityCommentSend = findViewById(R.id.item_info_book_comments_writeSend);
        commentRootLayout = findViewById(R.id.comment_root_layout);
        fragmentBookInfoCommentsWrite = findViewById(R.id.fragment_book_info_comments_write);
        fragmentBookInfoCommentsWrite.setBackground(MyShape.setMyShape(activity,20,ColorsUtil.getF5F6F82AColor(activity)));
        commentsWriteLay = findViewById(R.id.comments_write_lay);
        if (SystemUtil.isAppDarkMode(activity)){
            commentsWriteLay.setBackgroundResource(R.mipmap.info_bottom_b);
        }
        commentRootLayout.setFitsSystemWindows(true);
        // The send button follows the same path as the keyboard action.
        activityCommentSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postComment();
            }
        });
    }

    @Override
    public int initContentView() {
        hasTitleBar = true;
        titleResId = R.string.ReviewDetail;
        return R.layout.activity_comment_info;
    }

    @Override
    public void initData() {
        // Requests the current pageIndex of replies for commentId.
        readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("type", 1);
        readerParams.putExtraParams("page", pageIndex);
        readerParams.putExtraParams("comment_id", commentId);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/user/comment-info",
                readerParams.generateParamsJson(), responseListener);
    }

    @Override
    public void initInfo(String result) {
        // Parses one page; the root comment is taken only from the first response that carries it.
        commentInfoBean = gson.fromJson(result, CommentInfoBean.class);
        if (commentInfoBean.getComment() != null) {
            if (headComment == null){
                headComment = commentInfoBean.getComment();
                // The book id of the root comment is the id passed along when sending a reply.
                currentId = headComment.getBook_id();

            }
            // The first load sets the reply target to the head comment; later loads keep the
            // reply target the user had picked.
            if (infoComment == null) {
                onClickCurrentComment(headComment , isShowInput);
            }
            // The header is rebound on every page so its content matches the latest data.
            CommentAdapter.bindCommentData(2, activity, commentHeadViewHolder, headComment, -2, new OnCommentClickListener() {
                @Override
                public void onClick(Comment comment) {
                    onClickCurrentComment(comment , true);
                }
            });
        }
        // Only non-empty pages within the total page range change the list.
        if (commentInfoBean.getCurrent_page() <= commentInfoBean.getTotal_page()) {
            if (!commentInfoBean.getList().isEmpty()) {
                // Page 1 resets the list, the end-of-list marker and load-more, so a reload does
                // not add duplicates.
                if (commentInfoBean.getCurrent_page() == 1) {
                    commentAdapter.NoLinePosition = -1;
                    recyclerView.setLoadingMoreEnabled(true);
                    commentList.clear();
                }
                commentCount = commentInfoBean.getTotal_count();
                commentList.addAll(commentInfoBean.getList());
                // On the last page the final row is marked and load-more stops; with 25 replies
                // over 3 pages, page 3 sets NoLinePosition to 24.
                if (!commentList.isEmpty() && commentInfoBean.getCurrent_page() >= commentInfoBean.getTotal_page()) {
                    commentAdapter.NoLinePosition = commentList.size() - 1;
                    recyclerView.setLoadingMoreEnabled(false);
                }
            }
        }
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        // These intent values must be read before the first request, because initData sends
        // commentId.
        commentId = intent.getIntExtra("comment_id", 0);
        isShowInput = intent.getBooleanExtra("is_show_input", true);
        book = ObjectBoxUtils.getBook(intent.getLongExtra("bookId", 0));
        bindHeadUi();
        init();
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        activity.setTheme(SystemUtil.getTheme(this));
        commentAdapter.notifyDataSetChanged();
        contentLayout.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));
        // The header text is white in dark mode and gray otherwise, matching the list rows.
        commentHeadViewHolder.itemCommentContent.setTextColor(SystemUtil.isAppDarkMode(activity) ?
                Color.WHITE : ContextCompat.getColor(activity, R.color.C666666));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshComment(CommentRefresh commentRefresh) {
        final Comment comment = commentRefresh.comment;
        if (comment == null) {
            return;
        }
        // Deleting the root comment closes the screen, as its replies have nothing to hang on.
        if (comment.comment_id == headComment.comment_id && commentRefresh.commentType==-1){
            finish();
        }else if (comment.pageFlag == 3) {
            if (commentRefresh.commentType == 1) {
                commentList.add(0, comment);
                commentCount++;
                refreshComment();
            } else if (!commentList.isEmpty()) {
                if (commentRefresh.commentType == -1) {
                    commentCount--;
                    // Removes the element that List.remove(Object) matches to the event's comment,
                    // then lowers the count.
                    commentList.remove(commentRefresh.comment);
                    refreshComment();
                }
            }
        }
    }

    /**
     * Copies the locally kept count into the root comment and its header label, then redraws the
     * list.
     */
    private void refreshComment(){
        headComment.setReply_num(commentCount);
        commentHeadViewHolder.itemCommentReplyNum.setText(headComment.getReply_num() + "");
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Any CommentPage event closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshComment(CommentPage commentPage) {
        this.finish();
    }
}
