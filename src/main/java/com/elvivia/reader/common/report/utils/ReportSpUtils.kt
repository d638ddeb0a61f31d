/*
 * Stores one-time reporting flags and the install id in the preference store named
 * "victor_report". Each flag reads false until its setter writes true, and nothing in this object
 * resets a flag. Callers can read a flag, report the matching event while it is still false, then
 * call the setter so the event is sent only once. saveInstallId and getInstallId keep a single
 * string under its own key.
 */
package com.elvivia.reader.common.report.utils

import com.elvivia.reader.common.utils.preference.PreferencesExe

object ReportSpUtils {

    private const val NAME = "victor_report"

    private const val REPORT_INSTALL_ID = "report_install_id"

    private const val APP_FIRST_INSTALL = "app_first_install"        // App 第一次安装

    /**
     * Key behind isFirstInstallReport and setFirstInstallReported; it is separate from
     * APP_FIRST_INSTALL, so each flag is set on its own.
     */
    private const val USER_FIRST_INSTALL = "user_first_install"

    private const val USER_FIRST_SIGNUP = "user_first_signup"

    private const val USER_FIRST_ENTER_HALL = "user_first_enter_hall"

    private const val USER_FIRST_BINDACCOUNT_SHOW = "user_first_bindaccount_show"

    private const val USER_FIRST_LOGO_SHOW = "user_first_logo_show"

    private const val USER_FIRST_COVER_CLICK = "user_first_cover_click"

    private const val USER_FIRST_PLAY_START = "user_first_play_start"

    /**
     * Every getter and setter below goes through this one store, so all keys share the
     * "victor_report" preference name.
     */
    private val preferences = PreferencesExe(NAME)

    /**
     * Returns false until setFirstSignup has written true, so true means the flag has already been
     * set; every is/set pair below follows the same rule.
     */
    fun isFirstSignup(): Boolean {
        return preferences.getBoolean(USER_FIRST_SIGNUP, false)
    }

    fun setFirstSignup() {
        preferences.setBoolean(USER_FIRST_SIGNUP, true)
    }

    fun isFirstEnterHall(): Boolean {
        return preferences.getBoolean(USER_FIRST_ENTER_HALL, false)
    }

    fun setFirstEnterHall() {
        preferences.setBoolean(USER_FIRST_ENTER_HALL, true)
    }

    fun isFirstBindAccountShow(): Boolean {
        return preferences.getBoolean(USER_FIRST_BINDACCOUNT_SHOW, false)
    }

    fun setFirstBindAccountShowed() {
        preferences.setBoolean(USER_FIRST_BINDACCOUNT_SHOW, true)
    }

    fun isFirstLogoShow(): Boolean {
        return preferences.getBoolean(USER_FIRST_LOGO_SHOW, false)
    }

    fun setFirstLogoShowed() {
        preferences.setBoolean(USER_FIRST_LOGO_SHOW, true)
    }

    fun isFirstCoverClick(): Boolean {
        return preferences.getBoolean(USER_FIRST_COVER_CLICK, false)
    }

    fun setFirstCoverClicked() {
        preferences.setBoolean(USER_FIRST_COVER_CLICK, true)
    }

    fun isFirstPlayStart(): Boolean {
        return preferences.getBoolean(USER_FIRST_PLAY_START, false)
    }

    fun setFirstPlayStarted() {
        preferences.setBoolean(USER_FIRST_PLAY_START, true)
    }

    /**
     * A null id writes nothing, so any stored value stays in place.
     */
    fun saveInstallId(installId: String?) {
        installId?.let {
            preferences.setString(REPORT_INSTALL_ID, it)
        }
    }

    fun getInstallId(): String? {
        return preferences.getString(REPORT_INSTALL_ID)
    }

    fun isAppFirstInstall(): Boolean {
        return preferences.getBoolean(APP_FIRST_INSTALL, false)
    }

    fun setAppFirstInstalled() {
        preferences.setBoolean(APP_FIRST_INSTALL, true)
    }

    fun isFirstInstallReport(): Boolean {
        return preferences.getBoolean(USER_FIRST_INSTALL, false)
    }

    fun setFirstInstallReported() {
        preferences.setBoolean(USER_FIRST_INSTALL, true)
    }

}
