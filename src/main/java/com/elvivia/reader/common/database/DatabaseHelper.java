package com.elvivia.reader.common.database;

import android.content.Context;

import com.elvivia.reader.base.BWNApplication;

import org.greenrobot.greendao.database.Database;

/**
 * Holds the app's greenDAO session. The "encrypt" session was meant for an SQLCipher database;
 * SQLCipher's native library and key are not part of this build, so the session runs on
 * greenDAO's plain database (StandardDatabase over SQLiteOpenHelper) under the same name.
 */
public class DatabaseHelper {

    private static final String ENCRYPT_DB_NAME = "elvivia_encrypt.db";

    private static volatile DatabaseHelper instance;

    private Context context;
    private DaoSession encryptDaoSession;

    private DatabaseHelper() {
    }

    public static DatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Called once from BWNApplication; opens (and on first run creates) the database.
     */
    public static void init(Context context) {
        DatabaseHelper helper = getInstance();
        helper.context = context.getApplicationContext();
        helper.getEncryptDaoSession();
    }

    /**
     * The session is opened on first use, so a caller that runs before init still gets it
     * through the application context.
     */
    public synchronized DaoSession getEncryptDaoSession() {
        if (encryptDaoSession == null) {
            Context ctx = context != null ? context : BWNApplication.applicationContext;
            DaoMaster.OpenHelper openHelper = new DaoMaster.DevOpenHelper(ctx, ENCRYPT_DB_NAME);
            Database db = openHelper.getWritableDb();
            encryptDaoSession = new DaoMaster(db).newSession();
        }
        return encryptDaoSession;
    }
}
