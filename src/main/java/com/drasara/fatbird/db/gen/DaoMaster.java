/*
 * Ties the generated DAOs to one database. The constructor registers every DAO class so each one
 * gets a DaoConfig, sessions are built from that config map, and DevOpenHelper creates or rebuilds
 * all tables through the static helpers. The same ten DAOs are listed in createAllTables,
 * dropAllTables and the constructor, so adding an entity means adding it to all three.
 */
package com.drasara.fatbird.db.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;


/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the base master and to DevOpenHelper. When a stored database has a lower
     * version, opening it runs onUpgrade.
     */
    private static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    private static void createAllTables(Database db, boolean ifNotExists) {
        AppUserDao.createTable(db, ifNotExists);
        DeviceinforDao.createTable(db, ifNotExists);
        DiaryDao.createTable(db, ifNotExists);
        RecSnoreDao.createTable(db, ifNotExists);
        RecSnoreMinuteDao.createTable(db, ifNotExists);
        RecStatisticsDao.createTable(db, ifNotExists);
        SleepMusicDao.createTable(db, ifNotExists);
        SnoreDetailsDao.createTable(db, ifNotExists);
        SnoreMinuteDao.createTable(db, ifNotExists);
        StatisticsDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    private static void dropAllTables(Database db, boolean ifExists) {
        AppUserDao.dropTable(db, ifExists);
        DeviceinforDao.dropTable(db, ifExists);
        DiaryDao.dropTable(db, ifExists);
        RecSnoreDao.dropTable(db, ifExists);
        RecSnoreMinuteDao.dropTable(db, ifExists);
        RecStatisticsDao.dropTable(db, ifExists);
        SleepMusicDao.dropTable(db, ifExists);
        SnoreDetailsDao.dropTable(db, ifExists);
        SnoreMinuteDao.dropTable(db, ifExists);
        StatisticsDao.dropTable(db, ifExists);
    }

    /**
     * Wraps the Android database in greenDAO's StandardDatabase. Each registerDaoClass call fills
     * daoConfigMap, which newSession later hands to DaoSession.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
        registerDaoClass(AppUserDao.class);
        registerDaoClass(DeviceinforDao.class);
        registerDaoClass(DiaryDao.class);
        registerDaoClass(RecSnoreDao.class);
        registerDaoClass(RecSnoreMinuteDao.class);
        registerDaoClass(RecStatisticsDao.class);
        registerDaoClass(SleepMusicDao.class);
        registerDaoClass(SnoreDetailsDao.class);
        registerDaoClass(SnoreMinuteDao.class);
        registerDaoClass(StatisticsDao.class);
    }

    /**
     * Uses the Session identity scope: within one session, loading the same key twice returns the
     * same cached entity object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables; an upgrade drops them all and creates them again. */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }

        /**
         * Rows are not carried over. Every table is dropped with IF EXISTS, so a table that was
         * missing in the old version does not make the drop fail. onCreate then builds the tables
         * empty with plain CREATE TABLE, which cannot clash because all of them were just dropped.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
