/*
 * Binds the reward and comment buttons at a chapter's end and routes taps on them to the page's
 * TouchListener. The chapter and listener are captured at construction and passed along unchanged
 * on each tap. The two layouts share a single click handler that tells them apart by view id. A
 * 400 ms debounce, kept in ClickTime, drops repeated taps.
 */
package com.elvivia.reader.book.read.readviewholder;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvivia.reader.R;
import com.elvivia.reader.book.model.BookChapter;
import com.elvivia.reader.book.read.manager.TouchListener;

@SuppressLint("NonConstantResourceId")
public class ViewHolderRewardMonthlyComment {
    /**
     * This is the chapter reported to the listener. It stays the one given at construction unless
     * this public field is reassigned.
     */
    public BookChapter bookChapter;
    public TouchListener mTouchListener;
    public LinearLayout reward;
    public LinearLayout comment;
    public TextView rewardTopTv;
    public TextView rewardBottomTv;
    public TextView commentTopTv;
    public TextView commentBottomTv;
    public View mBookBottomRewardLayout;
    public View mBookBottomCommentLayout;
    /**
     * Holds the time in milliseconds of the last accepted tap. It starts at 0, so the first tap
     * always passes the 400 ms check.
     */
    public long ClickTime;
    public View firstLine;

    public ViewHolderRewardMonthlyComment(View view, BookChapter bookChapter, TouchListener mTouchListener) {
        this.bookChapter = bookChapter;
        this.mTouchListener = mTouchListener;
        bindView(view);
    }

    private void bindView(View view) {
        firstLine = view.findViewById(R.id.book_bottom_first_line);
        reward = view.findViewById(R.id.book_bottom_reward_layout);
        comment = view.findViewById(R.id.book_bottom_comment_layout);
        rewardTopTv = view.findViewById(R.id.book_bottom_reward_top_tv);
        rewardBottomTv = view.findViewById(R.id.book_bottom_reward_bottom_tv);
        commentTopTv = view.findViewById(R.id.book_bottom_comment_top_tv);
        commentBottomTv = view.findViewById(R.id.book_bottom_comment_bottom_tv);
        // These ids are the same as those of reward and comment, so the pairs refer to the same
        // view objects.
        mBookBottomRewardLayout = view.findViewById(R.id.book_bottom_reward_layout);
        mBookBottomCommentLayout = view.findViewById(R.id.book_bottom_comment_layout);
        mBookBottomRewardLayout.setOnClickListener(this::onAudioInfoClick);
        mBookBottomCommentLayout.setOnClickListener(this::onAudioInfoClick);
    }

    /**
     * The debounce works like this: a tap at t=1000 is accepted and stored, a tap at t=1300 is
     * ignored (300 ≤ 400), and a tap at t=1500 is accepted. Ignored taps do not move ClickTime.
     */
    private void onAudioInfoClick(View v) {
        long timeMillis = System.currentTimeMillis();
        //防快速点击机制
        if (timeMillis - ClickTime > 400L) {
            ClickTime = timeMillis;
            int id = v.getId();
            // The handler branches on the tapped view's id, so one method serves both layouts. Any
            // other id is accepted by the debounce but does nothing.
            if (id == R.id.book_bottom_comment_layout) {
                mTouchListener.onComment(bookChapter);
            }else if (id == R.id.book_bottom_reward_layout) {
                mTouchListener.onReward(bookChapter);
            }
        }
    }
}
