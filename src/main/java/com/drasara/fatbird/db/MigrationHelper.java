/*
 * Carries the rows of existing tables across a schema change, one DAO class at a time. For each
 * class a greenDAO DaoConfig supplies the table name and the columns. The rows are copied into a
 * temp table, and the DAO's static dropTable and createTable are called by reflection. The columns
 * the new definition can fill are then inserted back before the temp table is dropped.
 */
package com.drasara.fatbird.db;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the rows of the given tables across a schema change: each table is copied to a temp table,
 * recreated from its DAO, and the columns both versions share are copied back (new NOT NULL columns get 0).
 */
public class MigrationHelper {
    private static MigrationHelper instance;

    public static MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = "\"" + config.tablename + "\"";
            String temp = "\"" + config.tablename + "_TEMP\"";
            Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{config.tablename});
            // A table missing from sqlite_master has no rows to keep, so it is skipped. migrate
            // never creates that table; it has to be made elsewhere.
            boolean exists = c.moveToFirst() && c.getInt(0) > 0;
            c.close();
            if (!exists) {
                continue;
            }
            db.execSQL("DROP TABLE IF EXISTS " + temp);
            db.execSQL("CREATE TEMP TABLE " + temp + " AS SELECT * FROM " + table);
            // LIMIT 0 returns no rows but still reports the column names of the old version.
            c = db.rawQuery("SELECT * FROM " + temp + " LIMIT 0", null);
            List<String> oldColumns = Arrays.asList(c.getColumnNames());
            c.close();
            try {
                daoClass.getMethod("dropTable", Database.class, boolean.class).invoke(null, db, true);
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, false);
            } catch (Exception e) {
                throw new RuntimeException("Could not recreate " + table, e);
            }
            List<String> into = new ArrayList<>(), from = new ArrayList<>();
            for (Property p : config.properties) {
                String column = "\"" + p.columnName + "\"";
                // Example: the old table has musicId and name, and the new one adds an int column
                // type and a String column filePath. into becomes musicId, name, type and from
                // becomes musicId, name, 0. filePath is left out and stays NULL.
                if (oldColumns.contains(p.columnName)) {
                    into.add(column);
                    from.add(column);
                } else if (p.type.isPrimitive()) {
                    into.add(column);
                    from.add("0");
                }
            }
            if (!into.isEmpty()) {
                db.execSQL("INSERT INTO " + table + " (" + TextUtils.join(",", into) + ") SELECT "
                        + TextUtils.join(",", from) + " FROM " + temp);
            }
            db.execSQL("DROP TABLE " + temp);
        }
    }
}
