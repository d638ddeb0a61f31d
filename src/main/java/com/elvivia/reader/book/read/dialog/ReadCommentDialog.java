/*
 * A bottom dialog fragment shows and posts comments for one chapter of a book. initData sends
 * page_num, chapter_id and book_id to /comment/list, and initInfo appends the parsed page to the
 * list that the adapter shows. Posting is refused for non-VIP users on VIP-only books, and for
 * blank text. Otherwise the text is sent, and a successful reply is added to the end of the list.
 * Both initInfo and the send callback use commentList and commentAdapter, which initView creates.
 */
package com.elvivia.reader.book.read.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseDialogFragment;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.model.BookChapter;
import com.elvivia.reader.common.user.UserManager;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.model.Comment;
import com.elvivia.reader.model.CommentItem;
import com.elvivia.reader.model.SendCommentSuccess;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.adapter.CommentAdapter;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.view.ArtFontsEditText;
import com.elvivia.reader.other.view.screcyclerview.RecycleViewMessageUtil;
import com.elvivia.reader.other.view.screcyclerview.SCRecyclerView;
import com.elvivia.reader.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class ReadCommentDialog extends BaseDialogFragment {

    private RelativeLayout fragmentBookInfoCommentsWrite;
    private ArtFontsEditText editText;
    private ImageView itemInfoBookCommentsWriteSend;
    private SCRecyclerView publicRecyclerview;
    private List<Comment> commentList;
    private CommentAdapter commentAdapter;
    private ImageView dialogReadCommentClose;
    private Book book;
    private BookChapter bookChapter;

    public ReadCommentDialog(Activity activity, Book book, BookChapter bookChapter) {
        super(Gravity.BOTTOM,activity);
        this.book = book;
        this.bookChapter = bookChapter;
    }

    @Override
    public void initData() {
        // params, pageIndex and activity are inherited from BaseDialogFragment. chapter_id is sent
        // as a string.
        params =new ReaderParams(activity);
        //当前页数
        params.putExtraParams("page_num", pageIndex);
        params.putExtraParams("chapter_id",bookChapter.chapter_id+"");
        params.putExtraParams("book_id",book.book_id);
        //请求评论列表
        startHttp("/comment/list");
    }

    @Override
    public void initInfo(String result) {
        // A null parse result leaves the list untouched. An empty page still refreshes the adapter
        // and scrolls.
        CommentItem item = HttpUtils.getGson().fromJson(result,CommentItem.class);
        if (item != null) {
            if (!item.list.isEmpty()){
                if (item.getCurrent_page() <= item.getTotal_page()) {
                    // Each page is reversed before it is appended. A page received as [c3, c2, c1]
                    // is added as [c1, c2, c3]. This happens only while current_page does not
                    // exceed total_page.
                    Collections.reverse(item.list);
                    commentList.addAll(item.list);
                }
            }
            commentAdapter.notifyDataSetChanged();
            RecycleViewMessageUtil.MoveToPosition(layoutManager,publicRecyclerview,commentList.size());
        }
    }

    @Override
    public void initView() {

        // Both the load-more and pull-refresh gestures are switched off on this list.
        this.publicRecyclerview.setLoadingMoreEnabled(false);
        this.publicRecyclerview.setPullRefreshEnabled(false);
        setupRecyclerView(publicRecyclerview,1,0);

        commentList = new ArrayList<>();
        // The adapter is given commentList itself, so later add and notify calls change what it
        // shows.
        commentAdapter = new CommentAdapter(activity,commentList, 4);
        commentAdapter.setBook(book);
        publicRecyclerview.setAdapter(commentAdapter);

        // Non-VIP users on a VIP-only book see the restriction as the input hint; postComment
        // enforces the same rule.
        if (book != null && book.isOnlyVipRead() && !UserManager.Companion.getInstance().isVip()){
            editText.setHint(R.string.only_vip_comment_tip);
        }
    }

    @Override
    public void bindView(View v) {
        super.bindView(v);
        this.dialogReadCommentClose = mView.findViewById(R.id.dialog_read_commentClose);
        this.publicRecyclerview = mView.findViewById(R.id.dialog_read_comment);
        this.fragmentBookInfoCommentsWrite = mView.findViewById(R.id.fragment_book_info_comments_write);
        this.editText = mView.findViewById(R.id.comments_write_edit);
        this.itemInfoBookCommentsWriteSend = mView.findViewById(R.id.item_info_book_comments_writeSend);

        this.fragmentBookInfoCommentsWrite.setBackground(MyShape.setMyShape(activity,17,ContextCompat.getColor(activity,R.color.C1D1D1D)));
        // Taps on close and send arrive at onClick(int) through the base class.
        this.setOnClickListener(new View[]{dialogReadCommentClose,itemInfoBookCommentsWriteSend});
        init();
    }

    private void init(){

        // 达到软键盘换行的效果，即可以进行多行输入，不一定非要单行输入
        editText.setHorizontallyScrolling(false);
        //编辑完毕后，点击软键盘的发送按键事件
        editText.setOnEditorActionListener((v, actionId, event) -> {
            switch (actionId){
                case EditorInfo.IME_ACTION_SEND:
                    postComment();
                    return true;

            }
            return false;
        });
    }

    /**
     * The result is true only for blank input. The shown callers ignore it.
     */
    private boolean postComment() {
        if (book != null && book.isOnlyVipRead() && !UserManager.Companion.getInstance().isVip()){
            MyToast.ToastError(activity, LanguageUtil.getString(activity,R.string.only_vip_comment_tip));
            return false;
        }
        String str = editText.getText().toString();
        // Whitespace-only text such as "   " matches \s* and is rejected, just like empty text.
        if (TextUtils.isEmpty(str) || Pattern.matches("\\s*", str)) {
            MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.CommentListActivity_some));

            return true;
        }else {
            // The field is cleared before the request, so it stays empty whatever the outcome.
            editText.setText("");
            SendCommentSuccess.sendComment(activity,4,0,book.book_id,bookChapter.chapter_id,0,str,new SendCommentSuccess(){

                @Override
                public void Success(Comment comment) {

                    // The new comment goes to the end of the list, with a single-item insert
                    // notification, and the list then scrolls to the end.
                    commentList.add(comment);
                    commentAdapter.notifyItemInserted(commentList.size() - 1);
                    RecycleViewMessageUtil.MoveToPosition(layoutManager,publicRecyclerview,commentList.size());
                }
            });
            return false;
        }
    }

    @Override
    public void onClick(int id) {
        super.onClick(id);
        // Clicks are handled only when Constant.CanOnClick() allows them. Any id other than close
        // triggers a post.
        if (Constant.CanOnClick()){
            if (id == R.id.dialog_read_commentClose){
                dismissAllowingStateLoss();
            }else {
                postComment();
            }
        }
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_read_comment;
    }
}
