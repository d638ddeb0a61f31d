/*
 * Base activity that applies an app-chosen locale to its context and reports page entries to a
 * shared report manager. attachBaseContext wraps the incoming context with updateResources, so
 * resources resolve in the locale from LanguageUtil. Each onResume calls reportPageEnter, which
 * maps the activity's simple class name to a scene and a page name and records the page
 * transition. onDestroy of the two read activities may switch the scene back to the main scene.
 */
package com.elvivia.reader.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.elvivia.reader.common.report.ReportManage;
import com.elvivia.reader.common.utils.LogUtils;
import com.elvivia.reader.utils.LanguageUtil;

import java.util.Locale;
import java.util.Map;

public abstract class SuperActivity extends FragmentActivity implements BaseInterface {

    /**
     * Every access goes through the shared singleton, so scene and page names persist across
     * activities.
     */
    private ReportManage getReportManage() {
        return ReportManage.Companion.getInstance();
    }

    @Override
    protected void attachBaseContext (Context newBase) {
        super.attachBaseContext(updateResources(newBase));
    }

    /**
     * Returns empty here; subclasses supply the page name for the activities whose map entry is
     * replaced below.
     */
    protected String getDefaultPageName() {
        return "";
    }

    protected void reportPageEnter() {
        try{
            String activityName = this.getClass().getSimpleName();

            LogUtils.e("ReportLog", "activityName=" + activityName);
            if(TextUtils.isEmpty(activityName)) {
                return;
            }
            Map<String, String> mapRefer = getReportManage().getActivityMap();
            if(mapRefer == null || mapRefer.isEmpty()) {
                return;
            }

            // The scene is set before the page lookup, so it changes even when the map has no page
            // for this activity.
            if("MainActivity".equals(activityName)) {
                getReportManage().setSceneName("main_scene");
            }else if("ReadActivity".equals(activityName)) {
                getReportManage().setSceneName("chap_read_scene");
            }else if("BookChapterLockActivity".equals(activityName)) {
                getReportManage().setSceneName("chap_read_scene");
            }

            String pageName = mapRefer.get(activityName);
            if(TextUtils.isEmpty(pageName)) {
                return;
            }

            // These two activities still need a map entry, but the reported name comes from the
            // subclass override.
            if("VipRechargeActivity".equals(activityName) || "BookListActivity".equals(activityName)) {
                pageName = getDefaultPageName();
            }

            String prePageName = getReportManage().getPageName();

            LogUtils.e("ReportLog", "pageName=" + pageName + ", prePageName=" + prePageName);

            // A resume that lands on the page already recorded reports nothing, so repeated
            // onResume calls don't duplicate entries.
            if(!TextUtils.isEmpty(prePageName) && pageName.equals(prePageName)) {
                return;
            }

            getReportManage().setPrePageName(prePageName);
            getReportManage().setPageName(pageName);

            getReportManage().reportEnterPage(
                    getReportManage().getSceneName(), getReportManage().getPageName(), prePageName
            );
        }catch (Exception e) {
            // Exceptions from reporting are printed and swallowed, so onResume continues.
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        String activityName = this.getClass().getSimpleName();
        if(TextUtils.isEmpty(activityName)) {
            return;
        }
        if("ReadActivity".equals(activityName) || "BookChapterLockActivity".equals(activityName)) {
            int activitySize = ActivityLifecycleListener.getInstance().getReadActivitySize();
            // A count of 0 or 1 resets the scene to main_scene; 2 or more leaves the current scene
            // unchanged.
            if(activitySize >= 0 && activitySize < 2) {
                getReportManage().setSceneName("main_scene");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        reportPageEnter();
    }

    @TargetApi(Build.VERSION_CODES.N)
    public Context updateResources (Context context) {
        Resources resources = context.getResources();

        Locale locale = LanguageUtil.getCurrentLocale(context);
        Configuration configuration = resources.getConfiguration();
        // setLocale sets the primary locale, and setLocales replaces the whole list, which needs
        // API 24, hence the TargetApi annotation.
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));

        // The returned context's resources resolve in the chosen locale, and attachBaseContext
        // installs it as the activity's base.
        return context.createConfigurationContext(configuration);
    }

}
