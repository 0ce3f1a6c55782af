package com.drasara.fatbird.db;

import android.database.Cursor;

import com.drasara.fatbird.utils.ClassReflection;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw SQL on the database of the given DAO. Rows of selectAll/selectObject are mapped onto the class by
 * column name (ClassReflection.refToObjectOfCursor: exact field name or its snake_case form).
 */
public class DatabaseHelper {
    protected Database database;

    public DatabaseHelper(AbstractDao<?, ?> dao) {
        database = dao.getDatabase();
    }

    public void excutSql(String sql) {
        database.execSQL(sql);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    /** All rows of the query; an empty list when there are none or the query fails. */
    @SuppressWarnings("unchecked")
    public <T> List<T> selectAll(String sql, Class<T> cla) {
        List<T> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, null);
            while (cursor.moveToNext()) {
                list.add((T) ClassReflection.refToObjectOfCursor(cursor, cla));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /** The first row of the query, or null. */
    public <T> T selectObject(String sql, Class<T> cla) {
        List<T> list = selectAll(sql, cla);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Whether the query returns at least one row. */
    public boolean queryExist(String sql) {
        Cursor cursor = rawQuery(sql, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    public void deleteOfId(String table, long id) {
        database.execSQL("DELETE FROM " + table + " WHERE id=?", new Object[]{id});
    }
}
