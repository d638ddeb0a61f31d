package com.elvivia.reader.other.uiUtils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.other.activity.FeedBackPostActivity;
import com.elvivia.reader.other.activity.RechargeActivity;
import com.elvivia.reader.other.activity.WebViewActivity;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.SharedUtils;

/**
 * A tappable part of a text that opens what its type names:
 * 1 privacy policy, 2 user agreement, 4 VIP service terms (web pages whose addresses the
 * server hands out in /service/check-setting, kept by UpdateApp), 3 feedback, 6 recharge.
 * USER and PRIVACY are the agreement and privacy addresses last stored; they are read again
 * whenever a span is made or tapped.
 */
public class PublicCallBackSpan extends ClickableSpan {

    public static String USER = stored("app_user");
    public static String PRIVACY = stored("app_privacy");

    private final Activity activity;
    private final int type;
    private final boolean underline;

    public PublicCallBackSpan(Activity activity, int type) {
        this(activity, type, true);
    }

    public PublicCallBackSpan(Activity activity, int type, boolean underline) {
        this.activity = activity;
        this.type = type;
        this.underline = underline;
        refreshUrls();
    }

    private static String stored(String key) {
        if (BWNApplication.applicationContext == null) {
            return "";
        }
        return SharedUtils.getString(BWNApplication.applicationContext, key, "");
    }

    private static void refreshUrls() {
        USER = stored("app_user");
        PRIVACY = stored("app_privacy");
    }

    @Override
    public void onClick(@NonNull View widget) {
        refreshUrls();
        switch (type) {
            case 1:
                openWeb(PRIVACY, R.string.PrivacyPolicy);
                break;
            case 2:
                openWeb(USER, R.string.TermsOfService);
                break;
            case 3:
                activity.startActivity(new Intent(activity, FeedBackPostActivity.class));
                break;
            case 4:
                openWeb(stored("app_vip_service"), R.string.pay_tips_vip);
                break;
            case 6:
                activity.startActivity(new Intent(activity, RechargeActivity.class));
                break;
            default:
                break;
        }
    }

    private void openWeb(String url, int titleRes) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        activity.startActivity(new Intent(activity, WebViewActivity.class)
                .putExtra("url", url)
                .putExtra("isCanUseDarkMode", true)
                .putExtra("title", LanguageUtil.getString(activity, titleRes)));
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The colour comes from the ForegroundColorSpan the callers lay over the same range.
        ds.setUnderlineText(underline);
    }
}
