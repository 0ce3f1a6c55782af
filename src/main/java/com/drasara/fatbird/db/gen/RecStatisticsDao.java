/*
 * Maps RecStatistics objects to rows of the RecorderStatistics SQLite table through greenDAO's
 * AbstractDao, using 11 columns whose names match the Java field names. createTable and dropTable
 * manage the schema. bindValues fills insert and update statements, and readEntity rebuilds
 * entities from cursor rows, both in Properties ordinal order. The nullable Long id is the key:
 * SQLite assigns it on insert when it is null, and updateKeyAfterInsert stores it back on the
 * entity.
 */
package com.drasara.fatbird.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.drasara.fatbird.entity.RecStatistics;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RecStatisticsDao extends AbstractDao<RecStatistics, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which use their own literals.
     */
    public static final String TABLENAME = "RecorderStatistics";

    /**
     * Properties of entity RecStatistics.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: cursor position offset plus ordinal, and bind
         * index ordinal plus one, so Sleep_mark is column 10 and bind index 11.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Sleep_time = new Property(1, int.class, "sleep_time", false, "sleep_time");
        public final static Property Start_time = new Property(2, int.class, "start_time", false, "start_time");
        public final static Property Snore_time = new Property(3, int.class, "snore_time", false, "snore_time");
        public final static Property End_time = new Property(4, int.class, "end_time", false, "end_time");
        /**
         * record_date is the only nullable column besides id; every other field is a primitive int
         * stored as INTEGER NOT NULL.
         */
        public final static Property Record_date = new Property(5, String.class, "record_date", false, "record_date");
        public final static Property Snore_count = new Property(6, int.class, "snore_count", false, "snore_count");
        public final static Property Sph = new Property(7, int.class, "sph", false, "sph");
        public final static Property Sound_avg = new Property(8, int.class, "sound_avg", false, "sound_avg");
        public final static Property Sound_max = new Property(9, int.class, "sound_max", false, "sound_max");
        public final static Property Sleep_mark = new Property(10, int.class, "sleep_mark", false, "sleep_mark");
    }


    public RecStatisticsDao(DaoConfig config) {
        super(config);
    }

    public RecStatisticsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise creating an existing
        // table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on id keeps SQLite from reusing ids of deleted rows; only id and
        // record_date may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"RecorderStatistics\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"sleep_time\" INTEGER NOT NULL ," + // 1: sleep_time
                "\"start_time\" INTEGER NOT NULL ," + // 2: start_time
                "\"snore_time\" INTEGER NOT NULL ," + // 3: snore_time
                "\"end_time\" INTEGER NOT NULL ," + // 4: end_time
                "\"record_date\" TEXT," + // 5: record_date
                "\"snore_count\" INTEGER NOT NULL ," + // 6: snore_count
                "\"sph\" INTEGER NOT NULL ," + // 7: sph
                "\"sound_avg\" INTEGER NOT NULL ," + // 8: sound_avg
                "\"sound_max\" INTEGER NOT NULL ," + // 9: sound_max
                "\"sleep_mark\" INTEGER NOT NULL );"); // 10: sleep_mark
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL fails if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RecorderStatistics\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecStatistics entity) {
        // Clearing first keeps a reused statement from carrying over the previous entity's id or
        // record_date when this entity leaves them null.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound id stays NULL, so the insert gets a new AUTOINCREMENT id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are ordinal plus one: sleep_time is ordinal 1, bind index 2. The int
        // getters are widened to long.
        stmt.bindLong(2, entity.getSleep_time());
        stmt.bindLong(3, entity.getStart_time());
        stmt.bindLong(4, entity.getSnore_time());
        stmt.bindLong(5, entity.getEnd_time());
 
        String record_date = entity.getRecord_date();
        // A null record_date is skipped, leaving the TEXT column NULL.
        if (record_date != null) {
            stmt.bindString(6, record_date);
        }
        stmt.bindLong(7, entity.getSnore_count());
        stmt.bindLong(8, entity.getSph());
        stmt.bindLong(9, entity.getSound_avg());
        stmt.bindLong(10, entity.getSound_max());
        stmt.bindLong(11, entity.getSleep_mark());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecStatistics entity) {
        // Same bindings as the DatabaseStatement overload but for Android's SQLiteStatement; both
        // must stay in step with the column list.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSleep_time());
        stmt.bindLong(3, entity.getStart_time());
        stmt.bindLong(4, entity.getSnore_time());
        stmt.bindLong(5, entity.getEnd_time());
 
        String record_date = entity.getRecord_date();
        if (record_date != null) {
            stmt.bindString(6, record_date);
        }
        stmt.bindLong(7, entity.getSnore_count());
        stmt.bindLong(8, entity.getSph());
        stmt.bindLong(9, entity.getSound_avg());
        stmt.bindLong(10, entity.getSound_max());
        stmt.bindLong(11, entity.getSleep_mark());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL id column yields null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RecStatistics readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, so with offset 2 sound_max comes from cursor
        // column 11. Only id and record_date go through isNull.
        RecStatistics entity = new RecStatistics(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // sleep_time
            cursor.getInt(offset + 2), // start_time
            cursor.getInt(offset + 3), // snore_time
            cursor.getInt(offset + 4), // end_time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // record_date
            cursor.getInt(offset + 6), // snore_count
            cursor.getInt(offset + 7), // sph
            cursor.getInt(offset + 8), // sound_avg
            cursor.getInt(offset + 9), // sound_max
            cursor.getInt(offset + 10) // sleep_mark
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RecStatistics entity, int offset) {
        // Overwrites every field of an existing entity, in the same column order as the
        // constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSleep_time(cursor.getInt(offset + 1));
        entity.setStart_time(cursor.getInt(offset + 2));
        entity.setSnore_time(cursor.getInt(offset + 3));
        entity.setEnd_time(cursor.getInt(offset + 4));
        entity.setRecord_date(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSnore_count(cursor.getInt(offset + 6));
        entity.setSph(cursor.getInt(offset + 7));
        entity.setSound_avg(cursor.getInt(offset + 8));
        entity.setSound_max(cursor.getInt(offset + 9));
        entity.setSleep_mark(cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(RecStatistics entity, long rowId) {
        // Copies the SQLite row id into the entity so later updates and deletes of this object
        // target its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RecStatistics entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(RecStatistics entity) {
        // True once an id has been assigned, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao change loaded entities through their setters, as the in-place
        // readEntity and updateKeyAfterInsert do.
        return true;
    }
    
}
