package com.elvivia.reader.book.read.dialog;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Auto-read. In the page modes a progress bar fills over one page's reading time and the page is
 * then turned through the callback; the reader's page-turn listener calls restart() after each
 * turn, so the next page runs again from zero. In scroll mode there is no bar and no callback:
 * ScrollUtils' handler does the scrolling and only reads isStop()/isPause() here.
 * <p>
 * States: stopped (isStop), started and running, started and paused (isPause). Ticks run on the
 * main thread; a tick left over from before a pause, restart or stop is ignored.
 */
public class AutoProgress {

    /**
     * Called on the main thread when the bar is full: turn the page.
     */
    public interface ProgressCallback {
        void onProgressFinish();
    }

    public static final int MAX = 1000;
    /**
     * Time between two steps of the bar, in milliseconds.
     */
    static final long TICK = 50;

    private static AutoProgress sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ProgressBar mProgressBar;
    private ProgressCallback mCallback;
    private boolean isStarted = false;
    private boolean isPause = false;
    private int mProgress = 0;
    /**
     * Reading time the bar has run on the current page, in milliseconds.
     */
    private long mElapsed = 0;
    private int mSpeed = 10;
    /**
     * Bumped whenever the running ticks must end; a tick carries the value it was posted with.
     */
    private int mGeneration = 0;

    public static AutoProgress getInstance() {
        if (sInstance == null) {
            sInstance = new AutoProgress();
        }
        return sInstance;
    }

    /**
     * Starts auto-read from an empty bar. With a null callback (scroll mode) only the state is
     * kept.
     */
    public void start(ProgressBar progressBar, ProgressCallback callback) {
        mGeneration++;
        mProgressBar = progressBar;
        mCallback = callback;
        isStarted = true;
        isPause = false;
        mProgress = 0;
        mElapsed = 0;
        if (mProgressBar != null) {
            mProgressBar.setMax(MAX);
            mProgressBar.setProgress(0);
            mProgressBar.setVisibility(View.VISIBLE);
        }
        schedule();
    }

    /**
     * Reading speed, 10 (slowest) to 15; a page takes 300 / speed seconds, 30 s at speed 10.
     */
    public void setTime(int speed) {
        if (speed > 0) {
            mSpeed = speed;
        }
    }

    private long getPageTime() {
        return 300000L / mSpeed;
    }

    public boolean isStarted() {
        return isStarted;
    }

    public boolean isStop() {
        return !isStarted;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    /**
     * Holds the bar where it is.
     */
    public void pause() {
        if (!isStarted) return;
        isPause = true;
        mGeneration++;
    }

    /**
     * Goes on from where the bar was held.
     */
    public void goStill() {
        if (!isStarted) return;
        mGeneration++;
        isPause = false;
        schedule();
    }

    /**
     * Runs the bar again from zero (after a page turn, or when the speed changed).
     */
    public void restart() {
        if (!isStarted) return;
        mGeneration++;
        isPause = false;
        mProgress = 0;
        mElapsed = 0;
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
        }
        schedule();
    }

    public void stop() {
        mGeneration++;
        isStarted = false;
        isPause = false;
        mProgress = 0;
        mElapsed = 0;
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
            mProgressBar.setVisibility(View.GONE);
        }
        mProgressBar = null;
        mCallback = null;
    }

    private void schedule() {
        if (mCallback == null) return;
        final int generation = mGeneration;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(generation);
            }
        }, TICK);
    }

    private void tick(int generation) {
        if (generation != mGeneration || !isStarted || isPause || mCallback == null) return;
        // MAX is reached after getPageTime(), e.g. 30 s at speed 10 gives 600 ticks.
        mElapsed += TICK;
        mProgress = (int) Math.min(MAX, MAX * mElapsed / getPageTime());
        if (mProgressBar != null) {
            mProgressBar.setProgress(mProgress);
        }
        if (mProgress < MAX) {
            schedule();
            return;
        }
        mGeneration++;
        int afterFinish = mGeneration;
        mCallback.onProgressFinish();
        // The turn normally restarts the bar through the page listener; if the page could not be
        // turned yet (a chapter still loading), the bar runs once more and tries again.
        if (isStarted && afterFinish == mGeneration) {
            restart();
        }
    }
}
