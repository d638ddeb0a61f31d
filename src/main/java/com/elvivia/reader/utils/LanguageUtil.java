/*
 * Maps device and user language choices to the app's own language codes ("en", "es", "tw", or
 * another system code) and to Locale objects, and caches both in static fields. getCurrentLocale
 * and getLANGUAGE load the code from the "Language" preference on first use, falling back to the
 * system locale or to "LanguageTemp". Whichever of them runs first fixes LANGUAGE for the process.
 * reFreshLanguage is the entry point for a switch: it replaces the cached Locale, then
 * changeLanguage either commits the choice or only records it as temporary.
 */
package com.elvivia.reader.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.eventbus.FinaShActivity;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.activity.MainActivity;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class LanguageUtil {
    /**
     * Current app language code. It is null until first loaded, and getCurrentLocale,
     * getDefaultLocale and changeLanguage all set it as a side effect.
     */
    public static String LANGUAGE;
    /**
     * Cached Locale. Once it is non-null, getCurrentLocale stops reading preferences, so only
     * reFreshLanguage replaces it.
     */
    public static Locale currentLocale;

    private static void changeLanguage(Locale locale, Activity activity, boolean isSet) {
        if (locale.getLanguage().equals("zh")) {
            // Chinese outside mainland China uses traditional; mainland falls back to English
            if (!locale.getCountry().equals("CN")) {
                LANGUAGE = "tw";
            } else {
                LANGUAGE = "en";
            }
        } else {
            LANGUAGE = locale.getLanguage();
        }
        // With isSet true the choice is committed: LanguageTemp is overwritten with null, the code
        // is saved, the server is told when a user is logged in, an event is posted, and
        // MainActivity is started with CLEAR_TOP and the isChangeLang extra. Otherwise only
        // LanguageTemp is written, and getLANGUAGE reads it when "Language" is empty.
        if(isSet){
            SharedUtils.putString(activity, "LanguageTemp", null);
            SharedUtils.putString(activity, "Language", LANGUAGE);
            if(UserUtils.isLogin(activity)){
                HttpUtils.getInstance().sendRequestRequestParams(activity,"/user/set-lang",new ReaderParams( activity).generateParamsJson(),null);
            }
            EventBus.getDefault().post(new FinaShActivity(true));
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("isChangeLang", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }else{
            SharedUtils.putString(activity, "LanguageTemp", LANGUAGE);
        }
    }

    public static String getCountry(Context context) {
        Resources resources = context.getResources();
        // From API 24 the configuration holds a LocaleList and its first entry is used; older
        // versions only have the single locale field.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return resources.getConfiguration().getLocales().get(0).getCountry();//获取当前语言
        } else {
            return resources.getConfiguration().locale.getCountry(); //获取当前语言
        }

    }

    public static Locale getCurrentLocale(Context context) {
        if (currentLocale == null) {
            LANGUAGE = SharedUtils.getString(context, "Language", "");
            // Any other stored code, for example "fr", yields en-GB while LANGUAGE keeps "fr".
            switch (LANGUAGE) {
                case "en":
                    currentLocale = new Locale("en", "GB");
                    break;
                case "es":
                    currentLocale = new Locale("es", "ES");
                    break;
                case "":
                    currentLocale = getDefaultLocale();
                    break;
                case "tw":
                    currentLocale = new Locale("zh", "TW");
                    break;
                default:
                    currentLocale = new Locale("en", "GB");
                    break;
            }
        }
        return currentLocale;
    }

    /**
     * Applies the same zh rule as changeLanguage to the system locale. zh-HK gives zh-TW and "tw",
     * and zh-CN gives en-GB and "en". es-MX gives es-ES and keeps "es", and anything else gives
     * en-GB with "en".
     */
    @NonNull
    private static Locale getDefaultLocale() {
        Locale systemLocale = getSystemLanguage();
        LANGUAGE = systemLocale.getLanguage();
        Locale locale;
        switch (LANGUAGE) {
            case "zh":
                if (!systemLocale.getCountry().equals("CN")) {
                    locale = new Locale("zh", "TW");
                    LANGUAGE = "tw";
                } else {
                    locale = new Locale("en", "GB");
                    LANGUAGE = "en";
                }
                break;
            case "es":
                locale = new Locale("es", "ES");
                break;
            default:
                locale = new Locale("en", "GB");
                LANGUAGE = "en";
                break;

        }
        return locale;
    }

    public static String getLANGUAGE(Context context) {
        // Preferences are read only while LANGUAGE is null. The confirmed "Language" wins over
        // "LanguageTemp", and an empty result from both becomes "en".
        if (LANGUAGE == null) {
            LANGUAGE = SharedUtils.getString(context, "Language", "");
            if (LANGUAGE.equals("")) {
                LANGUAGE = SharedUtils.getString(context, "LanguageTemp", "");
            }
        }
        if (TextUtils.isEmpty(LANGUAGE)) {
            LANGUAGE = "en";
        }
        return LANGUAGE;
    }


    public static String getLANGUAGE2(Context context) {
        // Forces "en" whenever Constant.getCheck_status is true, otherwise defers to getLANGUAGE.
        return Constant.getCheck_status(context) ? "en" : getLANGUAGE(context);
    }

    public static String getLanguage(Context context) {
        // Reads the configuration's locale directly instead of the cached LANGUAGE, so it reports
        // the raw code, such as "zh" rather than "tw". A null locale also gives "zh".
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale != null) {
            return locale.getLanguage();
        } else {
            return "zh";
        }

    }

    public static String getString(Context context, @StringRes int id) {
        String text = "";
        if (context != null) {
            // Tries Context.getString first and retries through Resources if that throws; a null
            // context yields "".
            try {
                text = context.getString(id);
            } catch (Exception e) {
                text = context.getResources().getString(id);
            }
        }
        return text;
    }

    /**
     * 获取系统语言
     */
    public static Locale getSystemLanguage() {
        Locale systemLocale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            systemLocale = LocaleList.getDefault().get(0);
        } else {
            systemLocale = Locale.getDefault();
        }
        return systemLocale;
    }


    /**
     * 刷新语言
     */
    public static void reFreshLanguage(Locale locale, Activity activity, boolean isSet) {
        // A null locale falls back to en-GB. currentLocale is set before changeLanguage, so later
        // getCurrentLocale calls return the new locale without reading preferences.
        if (locale == null) {
            locale = new Locale("en", "GB");
        }
        currentLocale = locale;
        changeLanguage(locale, activity, isSet);
    }

    public static String recoverLanguage(Activity activity) {
        // Returns "en" for any activity.
        return "en";
    }


}
