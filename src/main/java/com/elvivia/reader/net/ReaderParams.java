package com.elvivia.reader.net;

import android.content.Context;
import android.os.Build;

import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.common.utils.AppUtil;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.UserUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The body of a request: the common values every call carries (login token and uid, device id,
 * system, app version and language, time) and the call's own values from putExtraParams, as one
 * flat JSON object. A call's own value wins over a common one of the same name.
 */
public class ReaderParams {

    private final Context context;
    private final Map<String, Object> extraParams = new LinkedHashMap<>();

    public ReaderParams(Context context) {
        this.context = context != null ? context : BWNApplication.applicationContext;
    }

    public ReaderParams putExtraParams(String key, Object value) {
        extraParams.put(key, value);
        return this;
    }

    private Map<String, Object> buildParams() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("token", UserUtils.getToken(context));
        params.put("uid", UserUtils.getUID(context));
        String udid = "";
        String version = "";
        try {
            udid = AppUtil.getAndroidId();
            version = AppUtil.getVersionName();
        } catch (RuntimeException ignored) {
            // Settings not yet set up (before the application's init): sent without them.
        }
        params.put("udid", udid);
        params.put("os", "android");
        params.put("osver", Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        params.put("version", version);
        params.put("lang", LanguageUtil.getLANGUAGE(context));
        params.put("time", System.currentTimeMillis() / 1000);
        params.putAll(extraParams);
        return params;
    }

    public String generateParamsJson() {
        return HttpUtils.getGson().toJson(buildParams());
    }

    /**
     * The same values as text, URL-encoded, for the query of a web page address (web pay).
     */
    public Map<String, String> generateParamsJson2() {
        Map<String, String> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : buildParams().entrySet()) {
            String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
            try {
                result.put(entry.getKey(), URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                result.put(entry.getKey(), value);
            }
        }
        return result;
    }

    /**
     * Drops the call's own values (the owning screen is gone).
     */
    public void destroy() {
        extraParams.clear();
    }

    /**
     * The same JSON, for logs.
     */
    public String getRequestParams() {
        return generateParamsJson();
    }
}
