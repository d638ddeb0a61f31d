/*
 * Drives the retry panel shown when a chapter fails to load. Its button, debounced to one tap per
 * 400 ms, first checks connectivity. With no connection it shows an error toast. Otherwise it asks
 * ChapterManager to reopen the page loader's current chapter. The activity and PageLoader are
 * captured at construction. AddPageViewUtils.initTryLayout restyles tips and btn to the current
 * text color.
 */
package com.elvivia.reader.book.read.readviewholder;

import android.view.View;
import android.widget.TextView;

import com.elvivia.reader.R;
import com.elvivia.reader.book.activity.ReadActivity;
import com.elvivia.reader.book.read.manager.ChapterManager;
import com.elvivia.reader.book.read.page.PageLoader;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.utils.InternetUtils;
import com.elvivia.reader.utils.LanguageUtil;

public class ViewHolderTryAgainLord {
    /**
     * Holds the millisecond time of the last accepted tap. Because it starts at 0, the first tap
     * always goes through.
     */
    public long ClickTime;
    public TextView tips;
    public TextView btn;
    public ReadActivity activity;
    public PageLoader mPageLoader;
    public View mBookReadAgainTry;

    public ViewHolderTryAgainLord(View view, PageLoader mPageLoader, ReadActivity activity) {
        this.activity = activity;
        this.mPageLoader = mPageLoader;
        bindView(view);
    }

    private void bindView(View view) {
        tips = view.findViewById(R.id.book_read_try_tips);
        btn = view.findViewById(R.id.book_read_again_try);
        // This is the same view as btn, which gets styled elsewhere, while this reference carries
        // the click listener.
        mBookReadAgainTry = view.findViewById(R.id.book_read_again_try);
        mBookReadAgainTry.setOnClickListener(this::onAudioInfoClick);
    }

    private void onAudioInfoClick(View v) {
        long timeMillis = System.currentTimeMillis();
        //防快速点击机制
        if (timeMillis - ClickTime > 400L) {
            ClickTime = timeMillis;
            int id2 = v.getId();
            if (id2 == R.id.book_read_again_try) {
                // With no connection nothing is reloaded, and the user only sees the localized
                // no-network message.
                if (!InternetUtils.internet(activity)) {
                    MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.splashactivity_nonet));
                } else {
                    // The chapter is read from mPageLoader at tap time rather than at
                    // construction, so the retry targets whichever chapter the loader currently
                    // holds.
                    ChapterManager.getInstance().openCurrentChapter(activity,mPageLoader.bookChapter, mPageLoader);
                }
            }
        }
    }
}
