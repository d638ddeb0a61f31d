/*
 * Posts a comment or rating for a book and hands the parsed Comment to the caller through Success.
 * sendComment builds request params from the ids, the content and any nonzero rate, chapter or
 * comment id. It logs a write_comment event, shows a wait dialog and posts to /comment/post. On
 * success it fills in missing fields, broadcasts a CommentRefresh unless pageFlag is 4 and returns
 * the comment to the caller; on error the caller receives null.
 */
package com.elvivia.reader.model;

import android.app.Activity;

import com.elvivia.reader.R;
import com.elvivia.reader.eventbus.CommentRefresh;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.dialog.WaitDialogUtils;
import com.elvivia.reader.other.link.EventReportUtils;
import com.elvivia.reader.other.uiUtils.LoginUtils;
import com.elvivia.reader.other.uiUtils.MyToast;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public interface SendCommentSuccess {
    /**
     * Receives the posted comment, or null when goToLogin returns false or the request fails.
     */
    void Success(Comment commentBean);

    /**
     * 发送评论
     *
     * @param activity
     * @param pageFlag       页面标识，为 4 时不发送评论刷新事件
     * @param rate           评分
     * @param bookId
     * @param chapterId
     * @param commentId      评论Id
     * @param content        评论内容
     * @param sendSuccess
     */
    static void sendComment(Activity activity, final int pageFlag, int rate, final long bookId, long chapterId, int commentId, String content, SendCommentSuccess sendSuccess) {
        // When goToLogin returns false nothing is sent, and the callback gets null at once.
        if (!LoginUtils.goToLogin(activity)) {
            sendSuccess.Success(null);
            return;
        }
        final Map<String, Object> map = new HashMap<>();
        final ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", bookId);
        // novel_type and novel_id go only into the event map for the write_comment report, not
        // into the request.
        map.put("novel_type", 1);
        // A zero chapter id, rate or comment id counts as absent and is not sent; for example,
        // rate 0 leaves out the rate key.
        if (chapterId != 0)
            params.putExtraParams("chapter_id", chapterId);
        if (rate != 0) {
            params.putExtraParams("rate", rate);
        }
        if (commentId != 0) {
            params.putExtraParams("comment_id", commentId);
        }
        map.put("novel_id", bookId);
        EventReportUtils.EventReport(activity, "write_comment", map);
        params.putExtraParams("content", content);
        WaitDialogUtils.showDialog(activity);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/comment/post", params.generateParamsJson(),
                new HttpUtils.ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        // The success toast is shown before parsing, so it appears even when the
                        // body cannot be read as a Comment.
                        MyToast.ToastSuccess(activity, R.string.CommentListActivity_success);
                        try {
                            Comment comment = HttpUtils.getGson().fromJson(response, Comment.class);
                            if (comment != null) {
                                comment.pageFlag = pageFlag;
                                // A response without a book_id keeps the id the caller passed in.
                                if (comment.book_id == 0) {
                                    comment.book_id = bookId;
                                }
                                if (pageFlag != 4) {
                                    EventBus.getDefault().post(new CommentRefresh(1, comment));
                                }
                                if (sendSuccess != null) {
                                    sendSuccess.Success(comment);
                                }
                            }
                        } catch (Throwable e) {
                        }
                        // Dismissal comes after the try block, so the dialog closes whether
                        // parsing succeeds, yields null or throws.
                        WaitDialogUtils.dismissDialog();
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        if (sendSuccess != null) {
                            sendSuccess.Success(null);
                        }
                        WaitDialogUtils.dismissDialog();
                    }
                });
    }
}
