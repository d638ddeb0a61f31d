/*
 * Holds a page of read-history books with recommendations, and sends reading events to the server.
 * addReadHistory logs a read; on success it announces this on the EventBus and passes the book to
 * ReadTwoBook. ReadTwoBook reports a reading task only when the book differs from the last one it
 * recorded. postReadLog sends a separate statistics ping. All three calls drop failures silently
 * and never retry.
 */
package com.elvivia.reader.book.model;

import android.app.Activity;

import com.elvivia.reader.eventbus.RefreshReadHistory;
import com.elvivia.reader.model.PublicPage;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.OkHttp3;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.net.ResultCallback;
import com.elvivia.reader.utils.SharedUtils;

import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class ReadHistory extends PublicPage {
    public List<Book> list;
    public List<BaseBook> recommend_list;

    public static void postReadLog(final Activity activity,  long bookId,  long chapterId) {
        // A zero book id sends nothing. A zero chapter id is simply left out, so the server then
        // gets book_id alone.
        if (bookId == 0) return;
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", bookId);
        if (chapterId != 0) {
            params.putExtraParams("chapter_id", chapterId);
        }
        OkHttp3.getInstance(activity).postAsyncHttp("/stat/book-up-read", params.generateParamsJson(), new ResultCallback() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
            }
        });
    }


    public static void addReadHistory(final Activity activity, final int position, final long bookId, long chapterId, int displayOrder) {
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", bookId);
        params.putExtraParams("chapter_id", chapterId);
        params.putExtraParams("display_order", displayOrder);

        HttpUtils.getInstance().sendRequestRequestParams(activity, "/user/add-read-log",
                params.generateParamsJson(), new HttpUtils.ResponseListener() {
                    @Override
                    public void onErrorResponse(String error) {
                    }

                    @Override
                    public void onResponse(String response) {
                        // Posted only on a successful response and carries the caller's position.
                        // On error, no event fires and ReadTwoBook is not called.
                        EventBus.getDefault().post(new RefreshReadHistory(position));

                        ReadTwoBook(activity, bookId);
                    }
                });
    }


    public static void ReadTwoBook(Activity activity, long bookId) {
        long readTwoBookDate = SharedUtils.getLong(activity, "ReadTwoBookDate", 0);
        // Keeps the last book id under this key, defaulting to 0, and skips repeats. For example,
        // reading book 5 sends a request and saves 5, reading 5 again returns here, and then book
        // 7 sends again. A bookId of 0 matches the default and so never sends.
        if (readTwoBookDate == bookId) {
            return;
        }

        // Saved before the request goes out, so a failed request is not retried for the same book.
        SharedUtils.putLong(activity, "ReadTwoBookDate", bookId);

        ReaderParams params = new ReaderParams(activity);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/user/task-read", params.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
            }

            @Override
            public void onResponse(String response) {

            }
        });
    }

}
