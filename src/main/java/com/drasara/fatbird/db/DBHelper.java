/*
 * Opens the greenDAO database file "snorecircle.db" and hands out sessions on it. getDaoSession
 * builds a new helper, writable database, DaoMaster and DaoSession on every call. Schema version
 * changes pass through onUpgrade.
 */
package com.drasara.fatbird.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.drasara.fatbird.db.gen.DaoMaster;
import com.drasara.fatbird.db.gen.DaoSession;
import com.drasara.fatbird.db.gen.SnoreDetailsDao;
import com.drasara.fatbird.db.gen.SnoreMinuteDao;
import com.drasara.fatbird.db.gen.StatisticsDao;

import org.greenrobot.greendao.database.Database;

public class DBHelper extends DaoMaster.DevOpenHelper {
    private static DaoSession daoSession;
    private static DBHelper dbHelper;

    public DBHelper(Context context, String name) {
        super(context, name);
    }

    public static DaoSession getDaoSession(Context mContext) {
        DBHelper dbHelper = new DBHelper(mContext, "snorecircle.db", null);
        // Opening the writable database is what runs onCreate or onUpgrade when the stored schema
        // version differs, before DaoMaster wraps the connection.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DBHelper(Context context, String name,
                    SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    public void initDB() {

    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The base upgrade runs for every version change except the migrated step.
        // Only an exact step from version 1 to 2 migrates these three tables. Any other jump gets
        // just the base upgrade.
        if (oldVersion == 1 && newVersion == 2) {
            // MigrationHelper is given the DAO classes of the statistics, snore detail and snore
            // minute tables. This branch skips greenDAO's DevOpenHelper upgrade, which drops and
            // recreates all tables.
            MigrationHelper.getInstance().migrate(db, StatisticsDao.class, SnoreDetailsDao.class, SnoreMinuteDao.class);
            Log.i("DB","更新完成");
        } else {
            super.onUpgrade(db, oldVersion, newVersion);
        }
    }

}
