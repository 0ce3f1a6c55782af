/*
 * Maps RecSnore objects to rows of the SQLite table "RecorderSnore". Each row has a nullable id
 * key, a nullable text snoreDate, eight int measures, one float "sound" and a long userid.
 * greenDAO's AbstractDao calls these methods to bind inserts, build or refresh objects from
 * cursors, and manage the id. One column order ties them together: Property ordinal N is bound at
 * index N + 1 and read at cursor position offset + N. Any column change must be made in
 * Properties, createTable, both bindValues and both readEntity methods together.
 */
package com.drasara.fatbird.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.drasara.fatbird.entity.RecSnore;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RecorderSnore".
*/
public class RecSnoreDao extends AbstractDao<RecSnore, Long> {

    public static final String TABLENAME = "RecorderSnore";

    /**
    * Properties of entity RecSnore.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals give column positions; column names match the field names, so queries can use
         * these constants directly.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property SnoreDate = new Property(1, String.class, "snoreDate", false, "snoreDate");
        public final static Property Minute = new Property(2, int.class, "minute", false, "minute");
        public final static Property Hz = new Property(3, int.class, "hz", false, "hz");
        public final static Property Peak = new Property(4, int.class, "peak", false, "peak");
        public final static Property Flag = new Property(5, int.class, "flag", false, "flag");
        public final static Property Issnore = new Property(6, int.class, "issnore", false, "issnore");
        public final static Property Ratio = new Property(7, int.class, "ratio", false, "ratio");
        /**
         * The only floating-point column: a Java float stored in a REAL column.
         */
        public final static Property Sound = new Property(8, float.class, "sound", false, "sound");
        public final static Property PackSize = new Property(9, int.class, "packSize", false, "packSize");
        public final static Property Userid = new Property(10, long.class, "userid", false, "userid");
    }


    public RecSnoreDao(DaoConfig config) {
        super(config);
    }
    
    public RecSnoreDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except id and snoreDate is NOT NULL because those fields are primitives. A
        // NULL could therefore only reach them from rows written outside this DAO.
        db.execSQL("CREATE TABLE " + constraint + "\"RecorderSnore\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"snoreDate\" TEXT," + // 1: snoreDate
                "\"minute\" INTEGER NOT NULL ," + // 2: minute
                "\"hz\" INTEGER NOT NULL ," + // 3: hz
                "\"peak\" INTEGER NOT NULL ," + // 4: peak
                "\"flag\" INTEGER NOT NULL ," + // 5: flag
                "\"issnore\" INTEGER NOT NULL ," + // 6: issnore
                "\"ratio\" INTEGER NOT NULL ," + // 7: ratio
                "\"sound\" REAL NOT NULL ," + // 8: sound
                "\"packSize\" INTEGER NOT NULL ," + // 9: packSize
                "\"userid\" INTEGER NOT NULL );"); // 10: userid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RecorderSnore\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecSnore entity) {
        // Clears values from an earlier entity, so a null id or snoreDate binds as NULL rather
        // than a stale value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves index 1 NULL, and SQLite then generates an AUTOINCREMENT rowid.
            stmt.bindLong(1, id);
        }
 
        String snoreDate = entity.getSnoreDate();
        if (snoreDate != null) {
            stmt.bindString(2, snoreDate);
        }
        stmt.bindLong(3, entity.getMinute());
        stmt.bindLong(4, entity.getHz());
        stmt.bindLong(5, entity.getPeak());
        stmt.bindLong(6, entity.getFlag());
        stmt.bindLong(7, entity.getIssnore());
        stmt.bindLong(8, entity.getRatio());
        // The float widens exactly to double for binding, and readEntity narrows it back with
        // getFloat. For example, 0.1f is stored as its exact double value and reads back as the
        // same 0.1f.
        stmt.bindDouble(9, entity.getSound());
        stmt.bindLong(10, entity.getPackSize());
        // userid is a long and goes in whole, with no narrowing.
        stmt.bindLong(11, entity.getUserid());
    }

    /**
     * Raw Android statement twin of the overload above; both must bind the same values at the same
     * indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecSnore entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String snoreDate = entity.getSnoreDate();
        if (snoreDate != null) {
            stmt.bindString(2, snoreDate);
        }
        stmt.bindLong(3, entity.getMinute());
        stmt.bindLong(4, entity.getHz());
        stmt.bindLong(5, entity.getPeak());
        stmt.bindLong(6, entity.getFlag());
        stmt.bindLong(7, entity.getIssnore());
        stmt.bindLong(8, entity.getRatio());
        stmt.bindDouble(9, entity.getSound());
        stmt.bindLong(10, entity.getPackSize());
        stmt.bindLong(11, entity.getUserid());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RecSnore readEntity(Cursor cursor, int offset) {
        // Builds a RecSnore from eleven consecutive columns starting at offset. For example, with
        // offset 0, packSize is column 9 and userid is column 10. Only id and snoreDate are
        // checked for NULL.
        RecSnore entity = new RecSnore(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // snoreDate
            cursor.getInt(offset + 2), // minute
            cursor.getInt(offset + 3), // hz
            cursor.getInt(offset + 4), // peak
            cursor.getInt(offset + 5), // flag
            cursor.getInt(offset + 6), // issnore
            cursor.getInt(offset + 7), // ratio
            cursor.getFloat(offset + 8), // sound
            cursor.getInt(offset + 9), // packSize
            cursor.getLong(offset + 10) // userid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RecSnore entity, int offset) {
        // Refills an existing RecSnore from the same positions as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSnoreDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMinute(cursor.getInt(offset + 2));
        entity.setHz(cursor.getInt(offset + 3));
        entity.setPeak(cursor.getInt(offset + 4));
        entity.setFlag(cursor.getInt(offset + 5));
        entity.setIssnore(cursor.getInt(offset + 6));
        entity.setRatio(cursor.getInt(offset + 7));
        entity.setSound(cursor.getFloat(offset + 8));
        entity.setPackSize(cursor.getInt(offset + 9));
        entity.setUserid(cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(RecSnore entity, long rowId) {
        // Writes the new rowid back into the entity, which makes hasKey true for it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RecSnore entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(RecSnore entity) {
        // Requires a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to update and refresh RecSnore rows in place.
        return true;
    }
    
}
