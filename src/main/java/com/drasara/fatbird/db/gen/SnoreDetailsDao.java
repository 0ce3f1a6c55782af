/*
 * Maps SnoreDetails objects to rows of the 22-column SnoreDataInfo SQLite table on top of
 * greenDAO's AbstractDao. createTable and dropTable manage the schema, Properties names each
 * column with its ordinal for query building, bindValues copies an entity into a compiled insert
 * or update statement, and the two readEntity methods turn a cursor row back into an entity. All
 * four places must use the same column order: property ordinal n is bind index n+1 and cursor
 * column offset+n. After an insert, updateKeyAfterInsert copies the generated row id into the
 * entity, which is what getKey and hasKey later report.
 */
package com.drasara.fatbird.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.drasara.fatbird.entity.SnoreDetails;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SnoreDataInfo".
*/
public class SnoreDetailsDao extends AbstractDao<SnoreDetails, Long> {

    /**
     * createTable and dropTable spell this table name out literally, so renaming the table means
     * changing all three places.
     */
    public static final String TABLENAME = "SnoreDataInfo";

    /**
     * Properties of entity SnoreDetails.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes the column ordinal, Java type, entity field name, primary-key flag
         * and column name; the ordinal must equal the column's position in createTable, since
         * greenDAO uses it to index statement and cursor columns. Id is the only property flagged
         * as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RecordDate = new Property(1, String.class, "recordDate", false, "Record_date");
        public final static Property Minute = new Property(2, int.class, "minute", false, "Minute");
        public final static Property Datadate = new Property(3, String.class, "datadate", false, "Data_date");
        public final static Property Snore = new Property(4, int.class, "snore", false, "Snore");
        public final static Property StopLevel = new Property(5, int.class, "stopLevel", false, "Stop_level");
        public final static Property Eng = new Property(6, int.class, "eng", false, "Eng");
        public final static Property Peak = new Property(7, int.class, "peak", false, "Peak");
        public final static Property Ratio = new Property(8, int.class, "ratio", false, "Ratio");
        public final static Property Gsensor = new Property(9, int.class, "gsensor", false, "Gsensor");
        public final static Property Posture = new Property(10, int.class, "posture", false, "Posture");
        public final static Property Sound = new Property(11, int.class, "sound", false, "Sound");
        public final static Property Source = new Property(12, int.class, "source", false, "Source");
        /**
         * Field and column names differ here and on several later lines (proid is stored in
         * Device, deviceSet in User_set, delayState in Delay), so hand-written SQL must use the
         * column name, not the field name.
         */
        public final static Property AnitsnoreSta = new Property(13, int.class, "anitsnoreSta", false, "Fail_snore");
        public final static Property Userid = new Property(14, int.class, "userid", false, "User_id");
        public final static Property Proid = new Property(15, int.class, "proid", false, "Device");
        public final static Property Cmdstr = new Property(16, String.class, "cmdstr", false, "Cmd_str");
        public final static Property Upflag = new Property(17, int.class, "upflag", false, "Up_flag");
        public final static Property DeviceSet = new Property(18, int.class, "deviceSet", false, "User_set");
        public final static Property DelayState = new Property(19, int.class, "delayState", false, "Delay");
        /**
         * The Date is kept in an INTEGER column as epoch milliseconds; bindValues and readEntity
         * convert in each direction.
         */
        public final static Property Adddate = new Property(20, java.util.Date.class, "adddate", false, "Add_date");
        public final static Property DeviceType = new Property(21, int.class, "deviceType", false, "Device_type");
    }


    /**
     * Builds the DAO from its configuration alone, without a session.
     */
    public SnoreDetailsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the owning session to AbstractDao.
     */
    public SnoreDetailsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing in execSQL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the reference-typed fields (id, Record_date, Data_date, Cmd_str, Add_date) may be
        // NULL; every int field is NOT NULL, which matches bindValues binding those ints
        // unconditionally.
        db.execSQL("CREATE TABLE " + constraint + "\"SnoreDataInfo\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"Record_date\" TEXT," + // 1: recordDate
                "\"Minute\" INTEGER NOT NULL ," + // 2: minute
                "\"Data_date\" TEXT," + // 3: datadate
                "\"Snore\" INTEGER NOT NULL ," + // 4: snore
                "\"Stop_level\" INTEGER NOT NULL ," + // 5: stopLevel
                "\"Eng\" INTEGER NOT NULL ," + // 6: eng
                "\"Peak\" INTEGER NOT NULL ," + // 7: peak
                "\"Ratio\" INTEGER NOT NULL ," + // 8: ratio
                "\"Gsensor\" INTEGER NOT NULL ," + // 9: gsensor
                "\"Posture\" INTEGER NOT NULL ," + // 10: posture
                "\"Sound\" INTEGER NOT NULL ," + // 11: sound
                "\"Source\" INTEGER NOT NULL ," + // 12: source
                "\"Fail_snore\" INTEGER NOT NULL ," + // 13: anitsnoreSta
                "\"User_id\" INTEGER NOT NULL ," + // 14: userid
                "\"Device\" INTEGER NOT NULL ," + // 15: proid
                "\"Cmd_str\" TEXT," + // 16: cmdstr
                "\"Up_flag\" INTEGER NOT NULL ," + // 17: upflag
                "\"User_set\" INTEGER NOT NULL ," + // 18: deviceSet
                "\"Delay\" INTEGER NOT NULL ," + // 19: delayState
                "\"Add_date\" INTEGER," + // 20: adddate
                "\"Device_type\" INTEGER NOT NULL );"); // 21: deviceType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not present makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SnoreDataInfo\"";
        db.execSQL(sql);
    }

    /**
     * Fills a compiled insert or update statement from the entity; bind indexes start at 1, so
     * ordinal n binds at n+1, e.g. Device_type (ordinal 21) goes to index 22.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SnoreDetails entity) {
        // The compiled statement is reused from one entity to the next, and null fields below are
        // skipped rather than bound, so without this clear a null field would keep the previous
        // entity's value instead of becoming SQL NULL.
        stmt.clearBindings();
 
        // A null id leaves _id unbound and thus NULL, so SQLite assigns the next AUTOINCREMENT
        // value on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String recordDate = entity.getRecordDate();
        if (recordDate != null) {
            stmt.bindString(2, recordDate);
        }
        // Primitive ints cannot be null, so they are bound every time; widening int to long loses
        // nothing.
        stmt.bindLong(3, entity.getMinute());
 
        String datadate = entity.getDatadate();
        if (datadate != null) {
            stmt.bindString(4, datadate);
        }
        stmt.bindLong(5, entity.getSnore());
        stmt.bindLong(6, entity.getStopLevel());
        stmt.bindLong(7, entity.getEng());
        stmt.bindLong(8, entity.getPeak());
        stmt.bindLong(9, entity.getRatio());
        stmt.bindLong(10, entity.getGsensor());
        stmt.bindLong(11, entity.getPosture());
        stmt.bindLong(12, entity.getSound());
        stmt.bindLong(13, entity.getSource());
        stmt.bindLong(14, entity.getAnitsnoreSta());
        stmt.bindLong(15, entity.getUserid());
        stmt.bindLong(16, entity.getProid());
 
        String cmdstr = entity.getCmdstr();
        if (cmdstr != null) {
            stmt.bindString(17, cmdstr);
        }
        stmt.bindLong(18, entity.getUpflag());
        stmt.bindLong(19, entity.getDeviceSet());
        stmt.bindLong(20, entity.getDelayState());
 
        // The date is written as milliseconds since the epoch, e.g. a Date whose getTime() is 1500
        // stores 1500; readEntity rebuilds it with new Date(long).
        java.util.Date adddate = entity.getAdddate();
        if (adddate != null) {
            stmt.bindLong(21, adddate.getTime());
        }
        stmt.bindLong(22, entity.getDeviceType());
    }

    /**
     * Same binding as the DatabaseStatement overload, for a plain Android SQLiteStatement; any
     * column change must be made identically in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SnoreDetails entity) {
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
        stmt.bindLong(5, entity.getSnore());
        stmt.bindLong(6, entity.getStopLevel());
        stmt.bindLong(7, entity.getEng());
        stmt.bindLong(8, entity.getPeak());
        stmt.bindLong(9, entity.getRatio());
        stmt.bindLong(10, entity.getGsensor());
        stmt.bindLong(11, entity.getPosture());
        stmt.bindLong(12, entity.getSound());
        stmt.bindLong(13, entity.getSource());
        stmt.bindLong(14, entity.getAnitsnoreSta());
        stmt.bindLong(15, entity.getUserid());
        stmt.bindLong(16, entity.getProid());
 
        String cmdstr = entity.getCmdstr();
        if (cmdstr != null) {
            stmt.bindString(17, cmdstr);
        }
        stmt.bindLong(18, entity.getUpflag());
        stmt.bindLong(19, entity.getDeviceSet());
        stmt.bindLong(20, entity.getDelayState());
 
        java.util.Date adddate = entity.getAdddate();
        if (adddate != null) {
            stmt.bindLong(21, adddate.getTime());
        }
        stmt.bindLong(22, entity.getDeviceType());
    }

    /**
     * Reads just the primary key from the first column of this entity's block in the cursor,
     * giving null when _id is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Creates a new entity with this table's columns starting at offset, so table column n is read
     * at offset+n; with offset 3, deviceType comes from cursor column 24. Only the five nullable
     * columns are tested with isNull; the NOT NULL ones are read directly.
     */
    @Override
    public SnoreDetails readEntity(Cursor cursor, int offset) {
        SnoreDetails entity = new SnoreDetails(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // recordDate
            cursor.getInt(offset + 2), // minute
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // datadate
            cursor.getInt(offset + 4), // snore
            cursor.getInt(offset + 5), // stopLevel
            cursor.getInt(offset + 6), // eng
            cursor.getInt(offset + 7), // peak
            cursor.getInt(offset + 8), // ratio
            cursor.getInt(offset + 9), // gsensor
            cursor.getInt(offset + 10), // posture
            cursor.getInt(offset + 11), // sound
            cursor.getInt(offset + 12), // source
            cursor.getInt(offset + 13), // anitsnoreSta
            cursor.getInt(offset + 14), // userid
            cursor.getInt(offset + 15), // proid
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // cmdstr
            cursor.getInt(offset + 17), // upflag
            cursor.getInt(offset + 18), // deviceSet
            cursor.getInt(offset + 19), // delayState
            cursor.isNull(offset + 20) ? null : new java.util.Date(cursor.getLong(offset + 20)), // adddate
            cursor.getInt(offset + 21) // deviceType
        );
        return entity;
    }
     
    /**
     * Same column mapping as the constructor-based readEntity, but writes through the setters of
     * an existing entity, overwriting every field including id.
     */
    @Override
    public void readEntity(Cursor cursor, SnoreDetails entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecordDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMinute(cursor.getInt(offset + 2));
        entity.setDatadate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSnore(cursor.getInt(offset + 4));
        entity.setStopLevel(cursor.getInt(offset + 5));
        entity.setEng(cursor.getInt(offset + 6));
        entity.setPeak(cursor.getInt(offset + 7));
        entity.setRatio(cursor.getInt(offset + 8));
        entity.setGsensor(cursor.getInt(offset + 9));
        entity.setPosture(cursor.getInt(offset + 10));
        entity.setSound(cursor.getInt(offset + 11));
        entity.setSource(cursor.getInt(offset + 12));
        entity.setAnitsnoreSta(cursor.getInt(offset + 13));
        entity.setUserid(cursor.getInt(offset + 14));
        entity.setProid(cursor.getInt(offset + 15));
        entity.setCmdstr(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUpflag(cursor.getInt(offset + 17));
        entity.setDeviceSet(cursor.getInt(offset + 18));
        entity.setDelayState(cursor.getInt(offset + 19));
        entity.setAdddate(cursor.isNull(offset + 20) ? null : new java.util.Date(cursor.getLong(offset + 20)));
        entity.setDeviceType(cursor.getInt(offset + 21));
     }
    
    /**
     * Called after an insert with SQLite's new row id; because _id is an INTEGER PRIMARY KEY, it
     * is that row id, so storing it lets later updates and deletes reach the inserted row.
     */
    @Override
    protected final Long updateKeyAfterInsert(SnoreDetails entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one that has no id yet.
     */
    @Override
    public Long getKey(SnoreDetails entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, entity is dereferenced without a null check, so it must be non-null; false
     * means no id has been assigned yet.
     */
    @Override
    public boolean hasKey(SnoreDetails entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets greenDAO run update statements for this entity type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
