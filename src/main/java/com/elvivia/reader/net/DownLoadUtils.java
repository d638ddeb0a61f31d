/*
 * Fetches a remote image once into a local file and reports its local path through
 * HttpUtils.ResponseListener. The request runs on the shared OkHttp3 client, and the body is
 * streamed into a sibling ".part" file. That file is renamed onto the target only after the whole
 * body was written, so a nonempty file at the target counts as finished on later calls. Every
 * listener call, success or error, is posted through one main-looper Handler.
 */
package com.elvivia.reader.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elvivia.reader.utils.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads of files the app keeps locally.
 */
public class DownLoadUtils {

    /**
     * Keeps remote images (start page, offer pictures) at FileManager.getLocalPathFile(url).
     */
    public static class AppDownloadService {

        /**
         * Bound to the main looper, so posted listener calls run on the UI thread even though
         * OkHttp delivers its callbacks on worker threads.
         */
        private static final Handler mainHandler = new Handler(Looper.getMainLooper());

        /**
         * Plain GET of url into its local file. An image already stored is not fetched again.
         * The listener gets the local path on the main thread; on a failed download
         * onErrorResponse, and no partial file is left.
         */
        public static void downLordSplashImage(String url, Activity activity, HttpUtils.ResponseListener listener) {
            // A null or empty url cannot be mapped to a local file, so only the error is reported.
            if (TextUtils.isEmpty(url)) {
                if (listener != null) {
                    mainHandler.post(() -> listener.onErrorResponse("no url"));
                }
                return;
            }
            final File target = FileManager.getLocalPathFile(url);
            // A zero-length file counts as missing and is fetched again; here a file reaches
            // target only by the rename below.
            if (target.exists() && target.length() > 0) {
                if (listener != null) {
                    mainHandler.post(() -> listener.onResponse(target.getAbsolutePath()));
                }
                return;
            }
            Request request;
            try {
                // Request.Builder.url throws IllegalArgumentException for a URL it cannot parse;
                // that becomes onErrorResponse instead of a crash in the caller.
                request = new Request.Builder().url(url).get().build();
            } catch (RuntimeException e) {
                if (listener != null) {
                    mainHandler.post(() -> listener.onErrorResponse(String.valueOf(e.getMessage())));
                }
                return;
            }
            // Here activity is used only to reach the shared client.
            OkHttp3.getInstance(activity).getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (listener != null) {
                        mainHandler.post(() -> listener.onErrorResponse(String.valueOf(e.getMessage())));
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Writing to a side file keeps a half-written image from sitting at target,
                    // where the exists/length check would take it as finished.
                    File part = new File(target.getPath() + ".part");
                    boolean ok = false;
                    try (ResponseBody body = response.body()) {
                        // A non-2xx status or a missing body skips the write and leaves ok false.
                        if (response.isSuccessful() && body != null) {
                            File dir = target.getParentFile();
                            if (dir != null && !dir.exists()) {
                                dir.mkdirs();
                            }
                            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                                byte[] buffer = new byte[8192];
                                int n;
                                while ((n = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, n);
                                }
                            }
                            // renameTo returns false when it cannot move the file, and that also
                            // counts as a failure.
                            ok = part.renameTo(target);
                        }
                    } catch (IOException e) {
                        ok = false;
                    }
                    // The cleanup covers every failure path: status, stream and rename.
                    if (!ok) {
                        part.delete();
                    }
                    if (listener == null) {
                        return;
                    }
                    if (ok) {
                        mainHandler.post(() -> listener.onResponse(target.getAbsolutePath()));
                    } else {
                        // A streaming or rename failure also lands here, so the message can carry
                        // a success code, for example "HTTP 200".
                        mainHandler.post(() -> listener.onErrorResponse("HTTP " + response.code()));
                    }
                }
            });
        }
    }
}
