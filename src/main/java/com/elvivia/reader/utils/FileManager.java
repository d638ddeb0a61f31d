package com.elvivia.reader.utils;

import android.content.Context;
import android.text.TextUtils;

import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.book.model.BookChapter;
import com.elvivia.reader.model.BaseComicImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files the app keeps in its private storage:
 * books/<book_id>/<chapter_id>[.preview].txt  chapter texts (read or downloaded) or a locked one's preview;
 * images/<md5 of url>[.ext]          remote images kept locally (start page, offers);
 * comic/<comic_id>/<chapter_id>/...  comic page images;
 * cache/imgs/                        camera photos before upload.
 */
public class FileManager {

    private static Context context() {
        return BWNApplication.applicationContext;
    }

    private static File root() {
        return context().getFilesDir();
    }

    /**
     * The folder of one book's chapter texts, ending in "/".
     */
    public static String getLocalBookTxtPath(long bookId) {
        return new File(root(), "books/" + bookId).getAbsolutePath() + "/";
    }

    /** A locked chapter's preview is kept apart from its text, so that once unlocked its text is fetched. */
    public static String getLocalBookTxtPath(BookChapter chapter) {
        return getLocalBookTxtPath(chapter.book_id) + chapter.chapter_id + (chapter.is_preview == 1 ? ".preview" : "") + ".txt";
    }

    public static boolean isExistLocalBookTxtPath(BookChapter chapter) {
        if (chapter == null) {
            return false;
        }
        File file = new File(getLocalBookTxtPath(chapter));
        return file.isFile() && file.length() > 0;
    }

    public static boolean isExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Writes data to path (replacing it), creating its folders. False when it can't be written.
     */
    public static boolean createFile(String path, byte[] data) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        deleteRecursively(new File(path));
    }

    static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        file.delete();
    }

    /**
     * The whole file; null when it can't be read.
     */
    public static byte[] readFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Where the local copy of a remote file is kept, named by the MD5 of its URL and keeping the
     * URL's extension. The file may not exist yet.
     */
    public static File getLocalPathFile(String url) {
        String name = UserUtils.MD5(url == null ? "" : url);
        if (url != null) {
            String path = url;
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
            int slash = path.lastIndexOf('/');
            int dot = path.lastIndexOf('.');
            if (dot > slash && path.length() - dot <= 5) {
                name += path.substring(dot);
            }
        }
        return new File(new File(root(), "images"), name);
    }

    /**
     * Where a comic page image is kept; null for no item.
     */
    public static File getLocalComicImageFile(BaseComicImage item) {
        if (item == null) {
            return null;
        }
        String name = !TextUtils.isEmpty(item.image_id) ? item.image_id : UserUtils.MD5(item.image);
        return new File(root(), "comic/" + item.comic_id + "/" + item.chapter_id + "/" + name);
    }

    /**
     * The folder for camera photos, ending in "/".
     */
    public static String getImgs() {
        File dir = new File(context().getCacheDir(), "imgs");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }
}
