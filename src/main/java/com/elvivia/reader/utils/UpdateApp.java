/*
 * Loads the app's settings from the server, caches the raw response under "Update" and copies
 * chosen switches into shared preferences before handing the result to a callback. getRequestData
 * sends the check-setting request and, when online, also arms a ten-second delayed task that falls
 * back to the cached response. The isLordSuccess flag is shared by the response, error and timeout
 * paths, so whichever runs first delivers and later ones do nothing. The callback receives ("",
 * parsed) for a fresh response, (cached json, parsed) from the cache, or ("", null) when nothing
 * could be parsed.
 */
package com.elvivia.reader.utils;

import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.elvivia.reader.model.AppUpdate;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.uiUtils.MyToast;

public class UpdateApp {
    private final FragmentActivity activity;
    /**
     * Set to true once any path has delivered a result, so Next is reached at most once per
     * request.
     */
    private boolean isLordSuccess;
    private Handler handler;

    public UpdateApp(FragmentActivity mainActivity) {
        activity = mainActivity;
    }

    public void getRequestData(UpdateAppInterface updateAppInterface) {
        ReaderParams params = new ReaderParams(activity);
        //设置超时处理
        if (InternetUtils.internet(activity)) {
            // Only armed when online; offline, the fallback relies on onErrorResponse. The "token"
            // object lets onResponse cancel this 10000 ms task.
            handler = MyToast.setDelayedHandle(10000, "token", new MyToast.DelayedHandle() {
                @Override
                public void handle() {
                    if (!isLordSuccess)
                        useOldData(updateAppInterface);
                }
            });
        }
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/service/check-setting", params.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                // Falls back to the cache unless the timeout already delivered.
                if (!isLordSuccess)
                    useOldData(updateAppInterface);
            }

            @Override
            public void onResponse(String response) {
                if (!isLordSuccess) {
                    // Cancels the pending timeout, and the flag is set before parsing so a late
                    // timeout is ignored.
                    if (handler != null)
                        handler.removeCallbacksAndMessages("token");
                    isLordSuccess = true;
                    GetCheckVer(response, updateAppInterface);
                }
            }
        });
    }

    /**
     * Sets the flag before reading the cache. It does not write the preferences again, so the
     * values from an earlier successful run stay in effect.
     */
    private void useOldData(UpdateAppInterface updateAppInterface) {
        isLordSuccess = true;
        String oldData = SharedUtils.getString(activity, "Update", null);
        if (!TextUtils.isEmpty(oldData)) {
            AppUpdate appUpdate;
            try {
                appUpdate = HttpUtils.getGson().fromJson(oldData, AppUpdate.class);
            } catch (Exception e) {
                updateAppInterface.Next("", null);
                return;
            }
            updateAppInterface.Next(oldData, appUpdate);
        } else {
            updateAppInterface.Next("", null);
        }
    }

    private void GetCheckVer(String body, UpdateAppInterface updateAppInterface) {
        // The raw body is saved before parsing, so even an unparseable body replaces the cached
        // copy.
        SharedUtils.putString(activity, "Update", body);
        try {
            AppUpdate jsonBody = HttpUtils.getGson().fromJson(body, AppUpdate.class);
            if (jsonBody != null)
                next(jsonBody, updateAppInterface);
            else {
                spFinish();
                updateAppInterface.Next("", null);
            }
        } catch (Exception e) {
            spFinish();
            updateAppInterface.Next("", null);
        }
    }

    private void spFinish() {
    }


    private void next(AppUpdate jsonBody, UpdateAppInterface updateAppInterface) {
        // An exception here, for example from a missing system_setting, is caught in GetCheckVer,
        // which then reports Next("", null).
        SharedUtils.putInt(activity, "Check_status", jsonBody.system_setting.getCheck_status());
        SharedUtils.putString(activity, "online_service", jsonBody.online_service);
        // Each switch is stored as true only when its value is exactly 1; a 2 gives false.
        // email_login_switch is read from system_setting but is only written when switch_info is
        // present.
        if (jsonBody.switch_info != null) {
            SharedUtils.putBoolean(activity, "USE_VIP", jsonBody.switch_info.vip_switch == 1);
            SharedUtils.putBoolean(activity, "USE_Recharge", jsonBody.switch_info.recharge_switch == 1);

            SharedUtils.putBoolean(activity, "USE_unit_switch", jsonBody.switch_info.unit_switch == 1);

            SharedUtils.putBoolean(activity, "UseLoginEmail", jsonBody.system_setting.email_login_switch == 1);
        }
        setAdStatusSettingBean(jsonBody);
        // A fresh result passes "" as the json, unlike the cache path, which passes the stored
        // string.
        updateAppInterface.Next("", jsonBody);
    }

    private void setAdStatusSettingBean(AppUpdate jsonBody) {
        AppUpdate.AdStatusSettingBean adStatusSettingBean = jsonBody.ad_status_setting;
        if (adStatusSettingBean != null) {
            // Ad flags are true only for 1, and the reading gap is stored as given.
            SharedUtils.putBoolean(activity, "USE_AD_READBUTTOM", adStatusSettingBean.getChapter_read_bottom() == 1);
            SharedUtils.putBoolean(activity, "USE_AD_READCENDET", adStatusSettingBean.getChapter_read_end() == 1);
            // 阅读器广告显示间隔
            SharedUtils.putInt(activity, "USE_AD_READCENDET_PAGE", adStatusSettingBean.getBook_read_gap());
        }
        // The protocol strings are stored unchanged, one preference key per entry.
        if (jsonBody.getProtocol_list() != null) {
            AppUpdate.ProtocolBean protocolBean = jsonBody.getProtocol_list();
            SharedUtils.putString(activity, "app_notify", protocolBean.getNotify());
            SharedUtils.putString(activity, "app_privacy", protocolBean.getPrivacy());
            SharedUtils.putString(activity, "app_logoff", protocolBean.getLogoff());
            SharedUtils.putString(activity, "app_user", protocolBean.getUser());
            SharedUtils.putString(activity, "app_vip_service", protocolBean.getVip_service());

        }
    }

    /**
     * Callback receiving the raw cached json, or "" on the other paths, together with the parsed
     * settings or null.
     */
    public interface UpdateAppInterface {
        void Next(String json, AppUpdate appUpdate);

    }
}
