/*
 * Maps Diary objects to rows of the SQLite table "Diary": a nullable id key, a nullable text
 * record_date, and six flags. greenDAO's AbstractDao calls these methods when it writes, loads and
 * refreshes rows. Every flag is a Java boolean stored as INTEGER 1 or 0, and it is converted in
 * the same way in both directions. Property ordinal N matches bind index N + 1 and cursor position
 * offset + N. Any column change must be made in Properties, createTable, both bindValues and both
 * readEntity methods together.
 */
package com.drasara.fatbird.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.drasara.fatbird.entity.Diary;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Diary".
*/
public class DiaryDao extends AbstractDao<Diary, Long> {

    public static final String TABLENAME = "Diary";

    /**
    * Properties of entity Diary.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals give each column's position; column names here equal the field names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Record_date = new Property(1, String.class, "record_date", false, "record_date");
        public final static Property Drinks = new Property(2, boolean.class, "drinks", false, "drinks");
        public final static Property Stress = new Property(3, boolean.class, "stress", false, "stress");
        public final static Property Used_device = new Property(4, boolean.class, "used_device", false, "used_device");
        public final static Property Sports = new Property(5, boolean.class, "sports", false, "sports");
        public final static Property Illness = new Property(6, boolean.class, "illness", false, "illness");
        public final static Property Other = new Property(7, boolean.class, "other", false, "other");
    }


    public DiaryDao(DaoConfig config) {
        super(config);
    }
    
    public DiaryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All six flag columns are NOT NULL because their fields are primitive booleans; only id
        // and record_date may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"Diary\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"record_date\" TEXT," + // 1: record_date
                "\"drinks\" INTEGER NOT NULL ," + // 2: drinks
                "\"stress\" INTEGER NOT NULL ," + // 3: stress
                "\"used_device\" INTEGER NOT NULL ," + // 4: used_device
                "\"sports\" INTEGER NOT NULL ," + // 5: sports
                "\"illness\" INTEGER NOT NULL ," + // 6: illness
                "\"other\" INTEGER NOT NULL );"); // 7: other
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Diary\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Diary entity) {
        // Clears values left from an earlier entity, so a null id or record_date binds as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves index 1 NULL, and SQLite then assigns a new AUTOINCREMENT rowid.
            stmt.bindLong(1, id);
        }
 
        String record_date = entity.getRecord_date();
        if (record_date != null) {
            stmt.bindString(2, record_date);
        }
        // Example: drinks true binds 1 at index 3. readEntity reads 1 from offset + 2 and yields
        // true again.
        stmt.bindLong(3, entity.getDrinks() ? 1L: 0L);
        stmt.bindLong(4, entity.getStress() ? 1L: 0L);
        stmt.bindLong(5, entity.getUsed_device() ? 1L: 0L);
        stmt.bindLong(6, entity.getSports() ? 1L: 0L);
        stmt.bindLong(7, entity.getIllness() ? 1L: 0L);
        stmt.bindLong(8, entity.getOther() ? 1L: 0L);
    }

    /**
     * Same bindings for the raw Android statement type; keep it identical to the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Diary entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String record_date = entity.getRecord_date();
        if (record_date != null) {
            stmt.bindString(2, record_date);
        }
        stmt.bindLong(3, entity.getDrinks() ? 1L: 0L);
        stmt.bindLong(4, entity.getStress() ? 1L: 0L);
        stmt.bindLong(5, entity.getUsed_device() ? 1L: 0L);
        stmt.bindLong(6, entity.getSports() ? 1L: 0L);
        stmt.bindLong(7, entity.getIllness() ? 1L: 0L);
        stmt.bindLong(8, entity.getOther() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Diary readEntity(Cursor cursor, int offset) {
        // Creates a Diary from eight consecutive columns starting at offset. Each flag is true for
        // any nonzero stored value, so a stored 2 would also read as true.
        Diary entity = new Diary(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // record_date
            cursor.getShort(offset + 2) != 0, // drinks
            cursor.getShort(offset + 3) != 0, // stress
            cursor.getShort(offset + 4) != 0, // used_device
            cursor.getShort(offset + 5) != 0, // sports
            cursor.getShort(offset + 6) != 0, // illness
            cursor.getShort(offset + 7) != 0 // other
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Diary entity, int offset) {
        // Refills an existing Diary from the same column positions used by the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecord_date(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDrinks(cursor.getShort(offset + 2) != 0);
        entity.setStress(cursor.getShort(offset + 3) != 0);
        entity.setUsed_device(cursor.getShort(offset + 4) != 0);
        entity.setSports(cursor.getShort(offset + 5) != 0);
        entity.setIllness(cursor.getShort(offset + 6) != 0);
        entity.setOther(cursor.getShort(offset + 7) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Diary entity, long rowId) {
        // Stores the assigned rowid in the entity, so it is now keyed for updates and deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Diary entity) {
        // A null entity returns null instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Diary entity) {
        // entity must be non-null here, unlike in getKey.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to update and refresh Diary rows in place.
        return true;
    }
    
}
