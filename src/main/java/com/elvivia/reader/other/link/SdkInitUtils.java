/*
 * Turns push-notification intents and in-app link records into reader actions. dealPushResponse
 * decodes a MobPush click intent, trying the scheme-plugin parser before the main-plugin one.
 * handlePushData then stores each decoded PublicIntent in the PushBeanManager singleton for later
 * navigation. openBookRead fetches or creates a local Book, saves it, tags it with report
 * parameters, opens it through ChapterManager and reports the click; setLink calls it only for
 * chapter links. init starts the AfUtils and FbUtils helpers with the application.
 */
package com.elvivia.reader.other.link;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mob.pushsdk.MobPushUtils;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.read.manager.ChapterManager;
import com.elvivia.reader.common.report.entity.ReportCommonParams;
import com.elvivia.reader.common.report.utils.ReportUtils;
import com.elvivia.reader.model.PublicIntent;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.other.push.PushBeanManager;
import com.elvivia.reader.utils.ObjectBoxUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class SdkInitUtils {
    /**
     * 处理PUSH点击
     * 传递到栏目的数据-需要的自己解析后续处理
     *
     * @param intent
     */
    public static void dealPushResponse(Intent intent, final View view) {
        if (intent == null) {
            return;
        }
        // Every error from parsing or handling ends in the empty catch, including a null result
        // from the main-plugin parser, so the method returns quietly; messages handled before the
        // failure stay stored.
        try {
            JSONArray messages = MobPushUtils.parseSchemePluginPushIntent(intent);
            if (messages != null && messages.length() > 0) {
                handlePushData(messages, view);
            } else {
                messages = MobPushUtils.parseMainPluginPushIntent(intent);
                if (messages.length() > 0) {
                    handlePushData(messages, view);
                }
            }
        } catch (Throwable e) {
        }

    }

    private static void handlePushData(JSONArray messages, View view) throws JSONException {
        // Each message replaces the one stored before it, so without a skip target the last
        // message wins. The first message with non-empty skip_content stops the loop, stays stored
        // and disables the view.
        for (int i = 0; i < messages.length(); i++) {
            PublicIntent publicIntent = HttpUtils.getGson().fromJson(messages.getString(i), PublicIntent.class);
            PushBeanManager.getInstance().setPushManager(publicIntent);
            if (!TextUtils.isEmpty(publicIntent.getSkip_content())) {
                view.setEnabled(false);
                break;
            }

        }
    }

    public static void init(Application application) {
        AfUtils.init(application);
        FbUtils.init(application);
    }

    public static void openBookRead(Activity activity, long book_id, long chapter_id) {
        Book book = ObjectBoxUtils.getBook(book_id);
        if (book == null) {
            book = new Book();
            book.book_id = book_id;
        }
        // A chapter_id of 0 keeps whatever current chapter the saved book already had.
        if (chapter_id != 0) {
            book.setCurrent_chapter_id(chapter_id);
        }
        // The book is saved before ChapterManager opens it, so the stored record already holds the
        // chosen chapter.
        ObjectBoxUtils.addData(book, Book.class);
        ReportCommonParams reportCommonParams = new ReportCommonParams();
        reportCommonParams.setBookId(book_id);
        reportCommonParams.setShelfId(99001);
        book.mReportCommonParams = reportCommonParams;
        ChapterManager.getInstance().openBook(activity, book, false);
        ReportUtils.INSTANCE.reportPlay("cover_click", reportCommonParams);
    }

    /**
     * Returns whether the link counts as handled. Type 1 only checks for a non-zero book_id and
     * opens nothing here, type 2 needs both ids and opens the reader, and any other type returns
     * false.
     */
    public static boolean setLink(Activity activity, LinkJumpManager.LinkBean link) {
        Intent intent = new Intent();
        switch (link.type) {
            case 1://书籍页面
                return link.book_id != 0;
            case 2://直接打开章节
                if (link.book_id == 0 || link.chapter_id == 0) {
                    return false;
                }
                openBookRead(activity, link.book_id, link.chapter_id);
                return true;
            default:
                return false;
        }
    }
}
