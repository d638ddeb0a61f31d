/*
 * Shows a ring progress bar that fills one step each second while the user keeps touching the
 * reader, and fades in an award text each time it fills. The awards come as a list from
 * /welfare/up-read-time, one per round. When the list runs out, the same request both reports the
 * time read and fetches the next list. A Handler message with what 0 drives the ticks. It stops
 * after READ_INTERVAL seconds without a call to onClick, and onClick restarts it. startReadTime
 * marks the start of the reading time that has not been reported yet. requestReward and onResume
 * move it forward, and the read-time posts measure from it.
 */
package com.elvivia.reader.other.view.reward;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.elvivia.reader.R;
import com.elvivia.reader.book.activity.BaseReadActivity;
import com.elvivia.reader.book.read.page.PageLoader;
import com.elvivia.reader.model.TitleContent;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.OkHttp3;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.dialog.WelfareInviteRuleDialogFragment;
import com.elvivia.reader.other.link.EventReportUtils;
import com.elvivia.reader.other.uiUtils.LoginUtils;
import com.elvivia.reader.utils.SharedUtils;
import com.elvivia.reader.utils.UserUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardProgressLayout extends FrameLayout {
    private final int ANIM_TIME = 3;    //3秒动画时间
    private final long THREE_MINUTE = 180000;  //3分钟阅读时长
    /**
     * The handler compares this with the gap in seconds since onClickTime: at 11 seconds without a
     * touch the ticks pause, while at 10 they continue.
     */
    private int READ_INTERVAL = 10;//阅读间隔时间，10秒 若大于10秒，暂停阅读进度条
    /**
     * Set to 0 by onPause, so the next tick sees a gap of many seconds and pauses until a touch.
     */
    public long onClickTime;//用户上次点击时间
    private boolean isOnClickPause = false;//因用户操作，导致停止计时

    private TextView rewardView;
    private RingProgressView progressView;
    private TitleContent rewardRuleTips;
    private long startReadTime;
    private long readTime;
    /**
     * Ticks done in the current round, compared with the ring's maximum.
     */
    private int count = 0;
    /**
     * Award texts of the rounds left in this set. The head is the award of the round now running.
     */
    private List<String> awardList;
    private RewardProgressInterface progressInterface;

    @SuppressLint("HandlerLeak")
    private Handler readHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks only while awards remain. Each accepted tick queues the next one a second
            // later, so returning without queueing stops the chain.
            if (msg.what == 0 && awardList.size() > 0) {
                long nowTime = System.currentTimeMillis();
                int onClickIntervalTime = (int) ((nowTime - onClickTime) / 1000);
                if (onClickIntervalTime > READ_INTERVAL) {
                    isOnClickPause = true;
                    return;
                }
                count++;
                progressView.setCurrentProgress(count);
                progressView.postInvalidate();
                // For example, with a maximum of 60 the award shows after 60 ticks, so a round
                // takes about a minute of touched reading.
                if (count == progressView.getMaxProgress()) {
                    //进度条达到最大值，执行动画
                    setRewardAnim(awardList.get(0));
                    awardList.remove(0);
                    // Stores 5 minus the rounds left, for example 2 when 3 remain.
                    SharedUtils.putInt(getContext(), "readTurnsNum", (5 - awardList.size()));
                    if (awardList.size() <= 0) {
                        //进度条全部走完，调用接口重新开始
                        startProgress(false, null);
                        return;
                    }
                    //当前进度条走完，且还有下一轮，进度条重新开始
                    count = 0;
                }
                sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    public RewardProgressLayout(@NonNull Context context) {
        this(context, null);
    }

    public RewardProgressLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardProgressLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.reward_progress, this);
        findViewById(R.id.reward_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the view sits in an Activity. The rules are fetched or shown
                // only when goToLogin returns true.
                if (LoginUtils.goToLogin((Activity) context)) {
                    getRewardRule();
                }
            }
        });
        rewardView = findViewById(R.id.reward_progress_tips);
        progressView = findViewById(R.id.reward_progress);
        startReadTime = System.currentTimeMillis();
        awardList = new ArrayList<>();
    }


    /**
     * Reports the time read since the last report to /welfare/up-read-time and starts a new set of
     * rounds from the awards still open today (the answer's award_list, one a round). Called when
     * the reader opens (isFirst), when the network comes back, and when the last round ends (with
     * a null activity: the view's own context is used).
     */
    public void startProgress(boolean isFirst, Activity activity) {
        // isFirst does not change the request. A null activity falls back to the view's context,
        // which must be a BaseReadActivity for requestReward's cast.
        requestReward(activity != null ? activity : (Activity) getContext(), false);
    }

    /**
     * Shows the reward rules, asking the server for them first when they are not known yet; the
     * round goes on.
     */
    public void getRewardRule() {
        if (rewardRuleTips != null) {
            showRewardRule();
        } else {
            requestReward((Activity) getContext(), true);
        }
    }

    /**
     * Nothing is sent without a logged-in user. With showRule the call only fetches and shows the
     * rules. Without it, the call reports time and restarts the rounds from the answer.
     */
    private void requestReward(Activity activity, boolean showRule) {
        if (activity == null || !UserUtils.isLogin(activity)) {
            return;
        }
        long now = System.currentTimeMillis();
        // Asking for the rules reports no time. The time reported for a new set of rounds is not
        // reported again by onPause.
        int readSeconds = showRule || startReadTime == 0 ? 0 : (int) (Math.abs(now - startReadTime) / 1000);
        // Kept so that a failed request can give the unsent time back.
        final long lastStartReadTime = startReadTime;
        if (!showRule) {
            startReadTime = now;
        }
        // The reader's book and chapter, as postReadTime reports them.
        PageLoader pageLoader = ((BaseReadActivity) activity).mPageLoader;
        ReaderParams params = readTimeParams(activity, readSeconds, 1, BaseReadActivity.book_id,
                pageLoader == null ? 0 : pageLoader.mCurChapter_id);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/welfare/up-read-time", params.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                ReadReward reward = HttpUtils.getGson().fromJson(response, ReadReward.class);
                // readHandler is null after detach, so an answer that arrives late changes
                // nothing.
                if (reward == null || readHandler == null) {
                    return;
                }
                if (reward.rule != null) {
                    rewardRuleTips = reward.rule;
                }
                if (showRule) {
                    showRewardRule();
                    return;
                }
                // The list is replaced, not appended. An empty or missing list leaves the ring at
                // zero with no ticks queued.
                awardList.clear();
                if (reward.award_list != null) {
                    awardList.addAll(reward.award_list);
                }
                count = 0;
                progressView.setCurrentProgress(0);
                progressView.postInvalidate();
                // Drops any pending tick so that two chains never run at once.
                readHandler.removeMessages(0);
                if (!awardList.isEmpty()) {
                    // Counting starts as if just touched, so the first tick is not paused.
                    onClickTime = System.currentTimeMillis();
                    isOnClickPause = false;
                    readHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // The time is restored only if nothing moved startReadTime after this request. The
                // next report then covers the lost seconds too.
                if (!showRule && startReadTime == now) {
                    startReadTime = lastStartReadTime;
                }
            }
        });
    }

    /**
     * The answer of /welfare/up-read-time.
     */
    static class ReadReward {
        /** Seconds read today in all. */
        long read_time;
        /** The awards of the rounds still open today, in order. */
        List<String> award_list;
        TitleContent rule;
    }

    /**
     * novelType, novelId and chapterId go straight into the report. isFinish is not read.
     */
    public void onPause(Activity activity, int novelType, boolean isFinish, long novelId, long chapterId) {
        // Stops any new ticks by making the next one see a long gap since the last touch.
        onClickTime = 0;
        //登录状态下发送请求，上报阅读时长
        if (UserUtils.isLogin(activity)) {
            postReadTime(activity, novelType, novelId, chapterId);
            return;
        }

    }

    public void onResume() {
        // Starts a fresh measure, so time spent away from the reader is not reported.
        startReadTime = System.currentTimeMillis();
        readTime = 0;
    }

    /**
     * A touch in the reader: reading goes on, so a round paused for lack of touches runs again.
     */
    public void onClick() {
        // Every touch refreshes the time. The chain is restarted only if it had paused for lack of
        // touches, because a running chain would otherwise get a second one.
        onClickTime = System.currentTimeMillis();
        if (isOnClickPause && readHandler != null && !awardList.isEmpty()) {
            isOnClickPause = false;
            readHandler.removeMessages(0);
            readHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // After this, the handler is null. onClick and the request answer check for that.
        readHandler.removeMessages(0);
        readHandler = null;
        super.onDetachedFromWindow();
    }

    /**
     * 上传阅读时长，发送请求
     */
    private void postReadTime(Activity activity, int novelType, long novelId, long chapterId) {
        if (startReadTime == 0) {
            return;
        }
        int readTime = (int) (Math.abs(System.currentTimeMillis() - startReadTime) / 1000);
        // Under one second of reading, nothing is sent or logged.
        if (readTime <= 0) {
            return;
        }
        ReaderParams params = readTimeParams(activity, readTime, novelType, novelId, chapterId);
        OkHttp3.getInstance(activity).postAsyncHttp("/welfare/up-read-time", params.generateParamsJson(), null);
        //阅读时长埋点上报
        Map<String, Object> firebaseMap = new HashMap<>();
        firebaseMap.put("novel_type", novelType);
        firebaseMap.put("novel_id", novelId);
        firebaseMap.put("read_time", readTime);
        EventReportUtils.EventReport(activity, "read_time", firebaseMap);
    }

    /** The fields of /welfare/up-read-time: seconds read, and where. */
    private static ReaderParams readTimeParams(Activity activity, int readTime, int novelType, long novelId, long chapterId) {
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("read_time", readTime);
        params.putExtraParams("content_type", novelType);
        params.putExtraParams("content_id", novelId);
        params.putExtraParams("chapter_id", chapterId);
        return params;
    }

    /**
     * The award text is shown, then fades from opaque to clear over 3000 ms and is hidden when the
     * fade ends, ready for the next round.
     */
    private void setRewardAnim(String reward) {
        if (rewardView.getVisibility() == INVISIBLE) {
            rewardView.setVisibility(VISIBLE);
        }
        rewardView.setText(reward);
        AnimationSet animationSet = new AnimationSet(false);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(3000);
        alphaAnimation.setFillAfter(true);
        animationSet.addAnimation(alphaAnimation);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (rewardView.getVisibility() == VISIBLE) {
                    rewardView.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rewardView.startAnimation(animationSet);
    }

    /**
     * Does nothing when there are no tips or the context cannot host a fragment dialog.
     */
    public void showRewardRuleDialog(TitleContent tips) {
        if (tips == null || !(getContext() instanceof FragmentActivity)) {
            return;
        }
        // The rule dialog takes the title first, then one row a line.
        List<String> rows = new ArrayList<>();
        rows.add(tips.title);
        if (tips.content != null) {
            // For example, content "a\nb" gives the rows title, a, b.
            rows.addAll(Arrays.asList(tips.content.split("\n")));
        }
        new WelfareInviteRuleDialogFragment((FragmentActivity) getContext(), rows).showAllowingStateLoss();
    }

    public void setProgressInterface(RewardProgressInterface progressInterface) {
        this.progressInterface = progressInterface;
    }

    /**
     * Uses the cached rules from the last answer that carried any.
     */
    private void showRewardRule() {
        showRewardRuleDialog(rewardRuleTips);
    }

    public interface RewardProgressInterface {
        public void negative();
        public void positive();
    }

}
