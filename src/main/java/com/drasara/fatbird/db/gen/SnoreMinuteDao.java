/*
 * Maps SnoreMinute objects to rows of the 16-column MinSnoreDataInfo SQLite table through
 * greenDAO's AbstractDao. The schema comes from createTable and dropTable, Properties gives column
 * ordinals and names for queries, bindValues writes an entity into a compiled statement, and
 * readEntity reads a cursor row back. Column order is shared by all of them: ordinal n binds at
 * index n+1 and is read from cursor column offset+n. After an insert the row id is copied into the
 * entity, and getKey and hasKey read it from there.
 */
package com.drasara.fatbird.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.drasara.fatbird.entity.SnoreMinute;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MinSnoreDataInfo".
*/
public class SnoreMinuteDao extends AbstractDao<SnoreMinute, Long> {

    /**
     * The same name is written literally in createTable and dropTable and must stay in step with
     * this constant.
     */
    public static final String TABLENAME = "MinSnoreDataInfo";

    /**
     * Properties of entity SnoreMinute.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 15 must match the column order in createTable, bindValues and readEntity;
         * only Id is the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RecordDate = new Property(1, String.class, "recordDate", false, "Record_date");
        public final static Property Minute = new Property(2, int.class, "minute", false, "Minute");
        public final static Property Datadate = new Property(3, String.class, "datadate", false, "Data_date");
        /**
         * Stored as epoch milliseconds in a nullable INTEGER column, at ordinal 4.
         */
        public final static Property AddDate = new Property(4, java.util.Date.class, "addDate", false, "Add_date");
        /**
         * anitCount lives in Snore_count and failureCount in Fail_snore, so SQL written by hand
         * needs the column names.
         */
        public final static Property AnitCount = new Property(5, int.class, "anitCount", false, "Snore_count");
        public final static Property GsensorMax = new Property(6, int.class, "gsensorMax", false, "Gsensor_max");
        public final static Property Posture = new Property(7, int.class, "posture", false, "Posture");
        /**
         * The only floating-point property: the REAL column is written with bindDouble and read
         * with getFloat, so a float widens to double on the way in and narrows back to the same
         * float on the way out.
         */
        public final static Property SleepMode = new Property(8, float.class, "sleepMode", false, "Sleep_mode");
        public final static Property VoxAvg = new Property(9, int.class, "voxAvg", false, "Vox_avg");
        /**
         * userid is a long here and is read with getLong, so it keeps its full 64-bit range.
         */
        public final static Property Userid = new Property(10, long.class, "userid", false, "User_id");
        public final static Property UpFlag = new Property(11, int.class, "upFlag", false, "Up_flag");
        public final static Property FailureCount = new Property(12, int.class, "failureCount", false, "Fail_snore");
        public final static Property GsensorSum = new Property(13, int.class, "gsensorSum", false, "Gsensor_sum");
        public final static Property DeviceType = new Property(14, int.class, "deviceType", false, "Device_type");
        public final static Property TriggerCount = new Property(15, int.class, "triggerCount", false, "Trigger_count");
    }


    /**
     * Builds the DAO from its configuration alone.
     */
    public SnoreMinuteDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the owning session to AbstractDao.
     */
    public SnoreMinuteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of making execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only id, Record_date, Data_date and Add_date may be NULL; every numeric field is NOT
        // NULL because bindValues always binds it.
        db.execSQL("CREATE TABLE " + constraint + "\"MinSnoreDataInfo\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"Record_date\" TEXT," + // 1: recordDate
                "\"Minute\" INTEGER NOT NULL ," + // 2: minute
                "\"Data_date\" TEXT," + // 3: datadate
                "\"Add_date\" INTEGER," + // 4: addDate
                "\"Snore_count\" INTEGER NOT NULL ," + // 5: anitCount
                "\"Gsensor_max\" INTEGER NOT NULL ," + // 6: gsensorMax
                "\"Posture\" INTEGER NOT NULL ," + // 7: posture
                "\"Sleep_mode\" REAL NOT NULL ," + // 8: sleepMode
                "\"Vox_avg\" INTEGER NOT NULL ," + // 9: voxAvg
                "\"User_id\" INTEGER NOT NULL ," + // 10: userid
                "\"Up_flag\" INTEGER NOT NULL ," + // 11: upFlag
                "\"Fail_snore\" INTEGER NOT NULL ," + // 12: failureCount
                "\"Gsensor_sum\" INTEGER NOT NULL ," + // 13: gsensorSum
                "\"Device_type\" INTEGER NOT NULL ," + // 14: deviceType
                "\"Trigger_count\" INTEGER NOT NULL );"); // 15: triggerCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MinSnoreDataInfo\"";
        db.execSQL(sql);
    }

    /**
     * Binds fields at ordinal+1, e.g. Trigger_count (ordinal 15) at index 16.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SnoreMinute entity) {
        // The statement is reused between entities, and null fields are skipped rather than bound,
        // so clearing stops a null field from keeping the previous entity's value.
        stmt.clearBindings();
 
        // Leaving _id unbound when id is null lets SQLite assign the next AUTOINCREMENT id on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String recordDate = entity.getRecordDate();
        if (recordDate != null) {
            stmt.bindString(2, recordDate);
        }
        stmt.bindLong(3, entity.getMinute());
 
        String datadate = entity.getDatadate();
        if (datadate != null) {
            stmt.bindString(4, datadate);
        }
 
        // A Date with getTime() of 1500 is stored as 1500; a null date leaves the column NULL.
        java.util.Date addDate = entity.getAddDate();
        if (addDate != null) {
            stmt.bindLong(5, addDate.getTime());
        }
        stmt.bindLong(6, entity.getAnitCount());
        stmt.bindLong(7, entity.getGsensorMax());
        stmt.bindLong(8, entity.getPosture());
        // Widening the float to double is exact, so nothing is lost in the REAL column.
        stmt.bindDouble(9, entity.getSleepMode());
        stmt.bindLong(10, entity.getVoxAvg());
        stmt.bindLong(11, entity.getUserid());
        stmt.bindLong(12, entity.getUpFlag());
        stmt.bindLong(13, entity.getFailureCount());
        stmt.bindLong(14, entity.getGsensorSum());
        stmt.bindLong(15, entity.getDeviceType());
        stmt.bindLong(16, entity.getTriggerCount());
    }

    /**
     * Mirrors the DatabaseStatement overload for a plain Android SQLiteStatement; both must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SnoreMinute entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String recordDate = entity.getRecordDate();
        if (recordDate != null) {
            stmt.bindString(2, recordDate);
        }
        stmt.bindLong(3, entity.getMinute());
 
        String datadate = entity.getDatadate();
        if (datadate != null) {
            stmt.bindString(4, datadate);
        }
 
        java.util.Date addDate = entity.getAddDate();
        if (addDate != null) {
            stmt.bindLong(5, addDate.getTime());
        }
        stmt.bindLong(6, entity.getAnitCount());
        stmt.bindLong(7, entity.getGsensorMax());
        stmt.bindLong(8, entity.getPosture());
        stmt.bindDouble(9, entity.getSleepMode());
        stmt.bindLong(10, entity.getVoxAvg());
        stmt.bindLong(11, entity.getUserid());
        stmt.bindLong(12, entity.getUpFlag());
        stmt.bindLong(13, entity.getFailureCount());
        stmt.bindLong(14, entity.getGsensorSum());
        stmt.bindLong(15, entity.getDeviceType());
        stmt.bindLong(16, entity.getTriggerCount());
    }

    /**
     * Returns the primary key alone, or null if _id is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Reads table column n at offset+n; with offset 2, triggerCount is cursor column 17. Only the
     * four nullable columns are checked with isNull.
     */
    @Override
    public SnoreMinute readEntity(Cursor cursor, int offset) {
        SnoreMinute entity = new SnoreMinute(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // recordDate
            cursor.getInt(offset + 2), // minute
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // datadate
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // addDate
            cursor.getInt(offset + 5), // anitCount
            cursor.getInt(offset + 6), // gsensorMax
            cursor.getInt(offset + 7), // posture
            cursor.getFloat(offset + 8), // sleepMode
            cursor.getInt(offset + 9), // voxAvg
            cursor.getLong(offset + 10), // userid
            cursor.getInt(offset + 11), // upFlag
            cursor.getInt(offset + 12), // failureCount
            cursor.getInt(offset + 13), // gsensorSum
            cursor.getInt(offset + 14), // deviceType
            cursor.getInt(offset + 15) // triggerCount
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity, id included, using the same mapping as the
     * constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, SnoreMinute entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecordDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMinute(cursor.getInt(offset + 2));
        entity.setDatadate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setAnitCount(cursor.getInt(offset + 5));
        entity.setGsensorMax(cursor.getInt(offset + 6));
        entity.setPosture(cursor.getInt(offset + 7));
        entity.setSleepMode(cursor.getFloat(offset + 8));
        entity.setVoxAvg(cursor.getInt(offset + 9));
        entity.setUserid(cursor.getLong(offset + 10));
        entity.setUpFlag(cursor.getInt(offset + 11));
        entity.setFailureCount(cursor.getInt(offset + 12));
        entity.setGsensorSum(cursor.getInt(offset + 13));
        entity.setDeviceType(cursor.getInt(offset + 14));
        entity.setTriggerCount(cursor.getInt(offset + 15));
     }
    
    /**
     * Called after an insert with SQLite's row id, which for an INTEGER PRIMARY KEY is the _id
     * value, so the entity now points at its stored row.
     */
    @Override
    protected final Long updateKeyAfterInsert(SnoreMinute entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity as well as for one not yet inserted.
     */
    @Override
    public Long getKey(SnoreMinute entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * entity must be non-null here, since it is dereferenced directly; false means no id has been
     * assigned.
     */
    @Override
    public boolean hasKey(SnoreMinute entity) {
        return entity.getId() != null;
    }

    /**
     * true lets greenDAO issue updates for this entity type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
