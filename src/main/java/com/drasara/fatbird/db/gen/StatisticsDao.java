/*
 * Maps Statistics entities to and from the "Statistics" SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long id. The static createTable and dropTable build the schema,
 * the two bindValues overloads copy an entity's 26 fields into insert or update statements, and
 * the two readEntity methods copy a cursor row back into an entity. Each of these places uses the
 * same column order, fixed by the ordinals in Properties, so adding or moving a column means
 * changing all of them together. After an insert, updateKeyAfterInsert writes the generated row id
 * back into the entity.
 */
package com.drasara.fatbird.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.drasara.fatbird.entity.Statistics;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "\"Statistics\"".
*/
public class StatisticsDao extends AbstractDao<Statistics, Long> {

    /**
     * Unquoted table name, passed to AbstractDao through DaoConfig; the SQL built in this class
     * quotes it as "\"Statistics\"".
     */
    public static final String TABLENAME = "Statistics";

    /**
     * Properties of entity Statistics.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, a field name, a primary-key flag and a
         * column name; the ordinal is the column's position in createTable, its 1-based bind index
         * minus one, and its cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Sleep_time = new Property(1, int.class, "sleep_time", false, "sleep_time");
        public final static Property Start_time = new Property(2, int.class, "start_time", false, "start_time");
        public final static Property End_time = new Property(3, int.class, "end_time", false, "end_time");
        public final static Property Record_date = new Property(4, String.class, "record_date", false, "record_date");
        public final static Property Snore_count = new Property(5, int.class, "snore_count", false, "snore_count");
        public final static Property Sound_avg = new Property(6, int.class, "sound_avg", false, "sound_avg");
        public final static Property Success_rate = new Property(7, float.class, "success_rate", false, "success_rate");
        public final static Property Shallow_time = new Property(8, int.class, "shallow_time", false, "shallow_time");
        public final static Property Shallow_snore_time = new Property(9, int.class, "shallow_snore_time", false, "shallow_snore_time");
        public final static Property Shallow_snore_count = new Property(10, int.class, "shallow_snore_count", false, "shallow_snore_count");
        public final static Property Shallow_roll = new Property(11, int.class, "shallow_roll", false, "shallow_roll");
        public final static Property ShallowSleepPost = new Property(12, String.class, "shallowSleepPost", false, "shallowSleepPost");
        public final static Property Deep_time = new Property(13, int.class, "deep_time", false, "deep_time");
        public final static Property Deep_roll = new Property(14, int.class, "deep_roll", false, "deep_roll");
        public final static Property DeepSleepPost = new Property(15, String.class, "deepSleepPost", false, "deepSleepPost");
        public final static Property Deep_snore_time = new Property(16, int.class, "deep_snore_time", false, "deep_snore_time");
        public final static Property Deep_snore_count = new Property(17, int.class, "deep_snore_count", false, "deep_snore_count");
        public final static Property Awake_time = new Property(18, int.class, "awake_time", false, "awake_time");
        public final static Property Awake_roll = new Property(19, int.class, "awake_roll", false, "awake_roll");
        public final static Property AwakeSleepPost = new Property(20, String.class, "awakeSleepPost", false, "awakeSleepPost");
        public final static Property Awake_snore_time = new Property(21, int.class, "awake_snore_time", false, "awake_snore_time");
        public final static Property Awake_snore_count = new Property(22, int.class, "awake_snore_count", false, "awake_snore_count");
        public final static Property Sleep_mark = new Property(23, int.class, "sleep_mark", false, "sleep_mark");
        public final static Property Fail_snore = new Property(24, int.class, "fail_snore", false, "fail_snore");
        /**
         * This is the only property whose column name differs from its field name, so queries
         * built from it use "Device_type", matching the last column in createTable.
         */
        public final static Property DeviceType = new Property(25, int.class, "deviceType", false, "Device_type");
    }


    /**
     * Builds a DAO without a session; the column layout comes from the DaoConfig.
     */
    public StatisticsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor, but also hands the DaoSession to the base class.
     */
    public StatisticsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "Statistics" (...), so
        // calling it again on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields map to NOT NULL columns and String fields map to nullable TEXT columns,
        // so only id and the four strings can be NULL in a row.
        db.execSQL("CREATE TABLE " + constraint + "\"Statistics\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"sleep_time\" INTEGER NOT NULL ," + // 1: sleep_time
                "\"start_time\" INTEGER NOT NULL ," + // 2: start_time
                "\"end_time\" INTEGER NOT NULL ," + // 3: end_time
                "\"record_date\" TEXT," + // 4: record_date
                "\"snore_count\" INTEGER NOT NULL ," + // 5: snore_count
                "\"sound_avg\" INTEGER NOT NULL ," + // 6: sound_avg
                "\"success_rate\" REAL NOT NULL ," + // 7: success_rate
                "\"shallow_time\" INTEGER NOT NULL ," + // 8: shallow_time
                "\"shallow_snore_time\" INTEGER NOT NULL ," + // 9: shallow_snore_time
                "\"shallow_snore_count\" INTEGER NOT NULL ," + // 10: shallow_snore_count
                "\"shallow_roll\" INTEGER NOT NULL ," + // 11: shallow_roll
                "\"shallowSleepPost\" TEXT," + // 12: shallowSleepPost
                "\"deep_time\" INTEGER NOT NULL ," + // 13: deep_time
                "\"deep_roll\" INTEGER NOT NULL ," + // 14: deep_roll
                "\"deepSleepPost\" TEXT," + // 15: deepSleepPost
                "\"deep_snore_time\" INTEGER NOT NULL ," + // 16: deep_snore_time
                "\"deep_snore_count\" INTEGER NOT NULL ," + // 17: deep_snore_count
                "\"awake_time\" INTEGER NOT NULL ," + // 18: awake_time
                "\"awake_roll\" INTEGER NOT NULL ," + // 19: awake_roll
                "\"awakeSleepPost\" TEXT," + // 20: awakeSleepPost
                "\"awake_snore_time\" INTEGER NOT NULL ," + // 21: awake_snore_time
                "\"awake_snore_count\" INTEGER NOT NULL ," + // 22: awake_snore_count
                "\"sleep_mark\" INTEGER NOT NULL ," + // 23: sleep_mark
                "\"fail_snore\" INTEGER NOT NULL ," + // 24: fail_snore
                "\"Device_type\" INTEGER NOT NULL );"); // 25: deviceType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail, so callers
        // that cannot be sure the table exists pass true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Statistics\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Statistics entity) {
        // Clears earlier values because greenDAO reuses prepared statements, so a null string here
        // must not pick up the previous entity's value at the same index.
        stmt.clearBindings();
 
        // A null id is left unbound and therefore NULL, which lets the INTEGER PRIMARY KEY
        // AUTOINCREMENT column assign a new row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are 1-based, one more than the Property ordinal: sleep_time has ordinal 1
        // and binds at 2.
        stmt.bindLong(2, entity.getSleep_time());
        stmt.bindLong(3, entity.getStart_time());
        stmt.bindLong(4, entity.getEnd_time());
 
        // Null strings are skipped and left as NULL after clearBindings; record_date, ordinal 4,
        // binds at index 5.
        String record_date = entity.getRecord_date();
        if (record_date != null) {
            stmt.bindString(5, record_date);
        }
        stmt.bindLong(6, entity.getSnore_count());
        stmt.bindLong(7, entity.getSound_avg());
        // The float success_rate is widened to a double for the REAL column and narrowed back with
        // getFloat in readEntity, so it keeps only float precision.
        stmt.bindDouble(8, entity.getSuccess_rate());
        stmt.bindLong(9, entity.getShallow_time());
        stmt.bindLong(10, entity.getShallow_snore_time());
        stmt.bindLong(11, entity.getShallow_snore_count());
        stmt.bindLong(12, entity.getShallow_roll());
 
        String shallowSleepPost = entity.getShallowSleepPost();
        if (shallowSleepPost != null) {
            stmt.bindString(13, shallowSleepPost);
        }
        stmt.bindLong(14, entity.getDeep_time());
        stmt.bindLong(15, entity.getDeep_roll());
 
        String deepSleepPost = entity.getDeepSleepPost();
        if (deepSleepPost != null) {
            stmt.bindString(16, deepSleepPost);
        }
        stmt.bindLong(17, entity.getDeep_snore_time());
        stmt.bindLong(18, entity.getDeep_snore_count());
        stmt.bindLong(19, entity.getAwake_time());
        stmt.bindLong(20, entity.getAwake_roll());
 
        String awakeSleepPost = entity.getAwakeSleepPost();
        if (awakeSleepPost != null) {
            stmt.bindString(21, awakeSleepPost);
        }
        stmt.bindLong(22, entity.getAwake_snore_time());
        stmt.bindLong(23, entity.getAwake_snore_count());
        stmt.bindLong(24, entity.getSleep_mark());
        stmt.bindLong(25, entity.getFail_snore());
        // deviceType is the last of the 26 bind positions and fills the "Device_type" column.
        stmt.bindLong(26, entity.getDeviceType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Statistics entity) {
        // Mirrors the DatabaseStatement overload for Android's own SQLiteStatement, with the same
        // indexes and null handling, so the two must be edited together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSleep_time());
        stmt.bindLong(3, entity.getStart_time());
        stmt.bindLong(4, entity.getEnd_time());
 
        String record_date = entity.getRecord_date();
        if (record_date != null) {
            stmt.bindString(5, record_date);
        }
        stmt.bindLong(6, entity.getSnore_count());
        stmt.bindLong(7, entity.getSound_avg());
        stmt.bindDouble(8, entity.getSuccess_rate());
        stmt.bindLong(9, entity.getShallow_time());
        stmt.bindLong(10, entity.getShallow_snore_time());
        stmt.bindLong(11, entity.getShallow_snore_count());
        stmt.bindLong(12, entity.getShallow_roll());
 
        String shallowSleepPost = entity.getShallowSleepPost();
        if (shallowSleepPost != null) {
            stmt.bindString(13, shallowSleepPost);
        }
        stmt.bindLong(14, entity.getDeep_time());
        stmt.bindLong(15, entity.getDeep_roll());
 
        String deepSleepPost = entity.getDeepSleepPost();
        if (deepSleepPost != null) {
            stmt.bindString(16, deepSleepPost);
        }
        stmt.bindLong(17, entity.getDeep_snore_time());
        stmt.bindLong(18, entity.getDeep_snore_count());
        stmt.bindLong(19, entity.getAwake_time());
        stmt.bindLong(20, entity.getAwake_roll());
 
        String awakeSleepPost = entity.getAwakeSleepPost();
        if (awakeSleepPost != null) {
            stmt.bindString(21, awakeSleepPost);
        }
        stmt.bindLong(22, entity.getAwake_snore_time());
        stmt.bindLong(23, entity.getAwake_snore_count());
        stmt.bindLong(24, entity.getSleep_mark());
        stmt.bindLong(25, entity.getFail_snore());
        stmt.bindLong(26, entity.getDeviceType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the entity's first column, so it is read at offset + 0; a NULL id comes
        // back as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Statistics readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row, reading column i of this table at cursor position
        // offset + i; with offset 10, id is read at 10 and deviceType at 35. This lets the DAO
        // read rows where this table's columns do not start at column 0.
        Statistics entity = new Statistics(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // sleep_time
            cursor.getInt(offset + 2), // start_time
            cursor.getInt(offset + 3), // end_time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // record_date
            cursor.getInt(offset + 5), // snore_count
            cursor.getInt(offset + 6), // sound_avg
            cursor.getFloat(offset + 7), // success_rate
            cursor.getInt(offset + 8), // shallow_time
            cursor.getInt(offset + 9), // shallow_snore_time
            cursor.getInt(offset + 10), // shallow_snore_count
            cursor.getInt(offset + 11), // shallow_roll
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // shallowSleepPost
            cursor.getInt(offset + 13), // deep_time
            cursor.getInt(offset + 14), // deep_roll
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // deepSleepPost
            cursor.getInt(offset + 16), // deep_snore_time
            cursor.getInt(offset + 17), // deep_snore_count
            cursor.getInt(offset + 18), // awake_time
            cursor.getInt(offset + 19), // awake_roll
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // awakeSleepPost
            cursor.getInt(offset + 21), // awake_snore_time
            cursor.getInt(offset + 22), // awake_snore_count
            cursor.getInt(offset + 23), // sleep_mark
            cursor.getInt(offset + 24), // fail_snore
            cursor.getInt(offset + 25) // deviceType
        );
        // The NOT NULL integer columns are read with getInt and never checked for NULL, while id
        // and the four TEXT columns turn NULL into null.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Statistics entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same offsets as the
        // constructing readEntity, so the two read paths must list columns in the same order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSleep_time(cursor.getInt(offset + 1));
        entity.setStart_time(cursor.getInt(offset + 2));
        entity.setEnd_time(cursor.getInt(offset + 3));
        entity.setRecord_date(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSnore_count(cursor.getInt(offset + 5));
        entity.setSound_avg(cursor.getInt(offset + 6));
        // Restores the float success_rate written as a double by bindValues.
        entity.setSuccess_rate(cursor.getFloat(offset + 7));
        entity.setShallow_time(cursor.getInt(offset + 8));
        entity.setShallow_snore_time(cursor.getInt(offset + 9));
        entity.setShallow_snore_count(cursor.getInt(offset + 10));
        entity.setShallow_roll(cursor.getInt(offset + 11));
        entity.setShallowSleepPost(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDeep_time(cursor.getInt(offset + 13));
        entity.setDeep_roll(cursor.getInt(offset + 14));
        entity.setDeepSleepPost(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDeep_snore_time(cursor.getInt(offset + 16));
        entity.setDeep_snore_count(cursor.getInt(offset + 17));
        entity.setAwake_time(cursor.getInt(offset + 18));
        entity.setAwake_roll(cursor.getInt(offset + 19));
        entity.setAwakeSleepPost(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setAwake_snore_time(cursor.getInt(offset + 21));
        entity.setAwake_snore_count(cursor.getInt(offset + 22));
        entity.setSleep_mark(cursor.getInt(offset + 23));
        entity.setFail_snore(cursor.getInt(offset + 24));
        entity.setDeviceType(cursor.getInt(offset + 25));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Statistics entity, long rowId) {
        // Because id is an INTEGER PRIMARY KEY, SQLite's rowid is the id itself; an insert that
        // returns row 42 sets the entity's id to 42, and that same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Statistics entity) {
        // A null entity yields a null key and raises no exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Statistics entity) {
        // A non-null entity is required here; the result is false for an entity not yet inserted,
        // whose id is still null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that Statistics has setters, so the base class may copy cursor values
        // into an existing instance through the three-argument readEntity instead of always
        // building a new one.
        return true;
    }
    
}
