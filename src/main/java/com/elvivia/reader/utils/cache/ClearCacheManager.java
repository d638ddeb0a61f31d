package com.elvivia.reader.utils.cache;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Clearing of stored data that can be fetched again.
 */
public class ClearCacheManager {

    /**
     * Empties the app's cache folders (internal and external; Glide's image disk cache lives
     * there) and Glide's memory cache. Chapter texts and downloads are kept.
     */
    public static void clearAllCache(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
        try {
            Glide.get(context).clearMemory();
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Deletes the ObjectBox database files (the default store folder under files/objectbox), so
     * a store that can't be opened is built again empty.
     */
    public static void clearObjectBoxAllCache(Context context) {
        delete(new File(context.getFilesDir(), "objectbox"));
    }

    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    private static void delete(File file) {
        if (file.isDirectory()) {
            deleteChildren(file);
        }
        file.delete();
    }
}
