/*
 * Maps RecSnoreMinute objects to rows of the RecorderSnoreMinute SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. bindValues writes an entity's fields
 * into an insert or update statement, and readEntity turns a cursor row back into an entity; both
 * use the same 14-column order as the Properties ordinals. The id column is the Long key: an
 * entity with a null id gets a row id from SQLite on insert, and updateKeyAfterInsert copies that
 * id back into the entity.
 */
package com.drasara.fatbird.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.drasara.fatbird.entity.RecSnoreMinute;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RecSnoreMinuteDao extends AbstractDao<RecSnoreMinute, Long> {

    /**
     * Must match the quoted table name written into the SQL of createTable and dropTable, since
     * those use their own literals rather than this constant.
     */
    public static final String TABLENAME = "RecorderSnoreMinute";

    /**
     * Properties of entity RecSnoreMinute.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal. It equals the cursor position
         * relative to offset in readEntity and is one less than the bind index in bindValues, so
         * Id is column 0 and bind index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * The Java field name and the column name differ here (recDate versus recordDate); queries
         * must use the column name, which this Property supplies.
         */
        public final static Property RecDate = new Property(1, String.class, "recDate", false, "recordDate");
        public final static Property DataDate = new Property(2, String.class, "dataDate", false, "dataDate");
        public final static Property Minute = new Property(3, int.class, "minute", false, "minute");
        public final static Property SnoreCount = new Property(4, int.class, "snoreCount", false, "snoreCount");
        public final static Property Flag = new Property(5, int.class, "flag", false, "flag");
        public final static Property SoundAvg = new Property(6, int.class, "soundAvg", false, "soundAvg");
        public final static Property FilePath = new Property(7, String.class, "filePath", false, "filePath");
        public final static Property FileFlag = new Property(8, int.class, "fileFlag", false, "fileFlag");
        /**
         * The column is userId, not userid, so raw SQL must use that spelling.
         */
        public final static Property Userid = new Property(9, long.class, "userid", false, "userId");
        public final static Property Envelope = new Property(10, String.class, "envelope", false, "envelope");
        public final static Property TriggerCount = new Property(11, int.class, "triggerCount", false, "triggerCount");
        /**
         * Stored in the triaxialSum column as REAL. The float is widened to double on write and
         * read back with getFloat, so values keep float precision.
         */
        public final static Property Gsensor = new Property(12, float.class, "gsensor", false, "triaxialSum");
        /**
         * The field sleepState is stored in the column sleepType.
         */
        public final static Property SleepState = new Property(13, int.class, "sleepState", false, "sleepType");
    }


    public RecSnoreMinuteDao(DaoConfig config) {
        super(config);
    }

    public RecSnoreMinuteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Nullable Java types (Long, String) map to columns without NOT NULL, while every
        // primitive field gets NOT NULL. AUTOINCREMENT on id keeps SQLite from reusing ids of
        // deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"RecorderSnoreMinute\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"recordDate\" TEXT," + // 1: recDate
                "\"dataDate\" TEXT," + // 2: dataDate
                "\"minute\" INTEGER NOT NULL ," + // 3: minute
                "\"snoreCount\" INTEGER NOT NULL ," + // 4: snoreCount
                "\"flag\" INTEGER NOT NULL ," + // 5: flag
                "\"soundAvg\" INTEGER NOT NULL ," + // 6: soundAvg
                "\"filePath\" TEXT," + // 7: filePath
                "\"fileFlag\" INTEGER NOT NULL ," + // 8: fileFlag
                "\"userId\" INTEGER NOT NULL ," + // 9: userid
                "\"envelope\" TEXT," + // 10: envelope
                "\"triggerCount\" INTEGER NOT NULL ," + // 11: triggerCount
                "\"triaxialSum\" REAL NOT NULL ," + // 12: gsensor
                "\"sleepType\" INTEGER NOT NULL );"); // 13: sleepState
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RecorderSnoreMinute\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecSnoreMinute entity) {
        // Clearing first matters when a statement is reused: a null field that is skipped below is
        // then NULL rather than the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, which SQLite treats as NULL, so the AUTOINCREMENT primary key
        // assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String recDate = entity.getRecDate();
        // Null strings are likewise skipped so the TEXT column stores NULL.
        if (recDate != null) {
            stmt.bindString(2, recDate);
        }
 
        String dataDate = entity.getDataDate();
        if (dataDate != null) {
            stmt.bindString(3, dataDate);
        }
        // Bind indexes are 1-based: minute has ordinal 3 and bind index 4. Primitive int fields
        // are always bound, widened to long.
        stmt.bindLong(4, entity.getMinute());
        stmt.bindLong(5, entity.getSnoreCount());
        stmt.bindLong(6, entity.getFlag());
        stmt.bindLong(7, entity.getSoundAvg());
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(8, filePath);
        }
        stmt.bindLong(9, entity.getFileFlag());
        stmt.bindLong(10, entity.getUserid());
 
        String envelope = entity.getEnvelope();
        if (envelope != null) {
            stmt.bindString(11, envelope);
        }
        stmt.bindLong(12, entity.getTriggerCount());
        // gsensor is a float bound with bindDouble into the REAL column triaxialSum.
        stmt.bindDouble(13, entity.getGsensor());
        stmt.bindLong(14, entity.getSleepState());
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for Android's SQLiteStatement. A column
     * change must be made identically in both overloads and in both readEntity methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecSnoreMinute entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String recDate = entity.getRecDate();
        if (recDate != null) {
            stmt.bindString(2, recDate);
        }
 
        String dataDate = entity.getDataDate();
        if (dataDate != null) {
            stmt.bindString(3, dataDate);
        }
        stmt.bindLong(4, entity.getMinute());
        stmt.bindLong(5, entity.getSnoreCount());
        stmt.bindLong(6, entity.getFlag());
        stmt.bindLong(7, entity.getSoundAvg());
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(8, filePath);
        }
        stmt.bindLong(9, entity.getFileFlag());
        stmt.bindLong(10, entity.getUserid());
 
        String envelope = entity.getEnvelope();
        if (envelope != null) {
            stmt.bindString(11, envelope);
        }
        stmt.bindLong(12, entity.getTriggerCount());
        stmt.bindDouble(13, entity.getGsensor());
        stmt.bindLong(14, entity.getSleepState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index where this entity's columns begin; a NULL id yields null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RecSnoreMinute readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the column ordinals.
        // Nullable columns are checked with isNull so they become null, while NOT NULL columns are
        // read directly. With offset 5, minute comes from cursor column 8.
        RecSnoreMinute entity = new RecSnoreMinute(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // recDate
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dataDate
            cursor.getInt(offset + 3), // minute
            cursor.getInt(offset + 4), // snoreCount
            cursor.getInt(offset + 5), // flag
            cursor.getInt(offset + 6), // soundAvg
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // filePath
            cursor.getInt(offset + 8), // fileFlag
            cursor.getLong(offset + 9), // userid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // envelope
            cursor.getInt(offset + 11), // triggerCount
            cursor.getFloat(offset + 12), // gsensor
            cursor.getInt(offset + 13) // sleepState
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RecSnoreMinute entity, int offset) {
        // Refills an existing entity in place through setters, in the same column order as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDataDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMinute(cursor.getInt(offset + 3));
        entity.setSnoreCount(cursor.getInt(offset + 4));
        entity.setFlag(cursor.getInt(offset + 5));
        entity.setSoundAvg(cursor.getInt(offset + 6));
        entity.setFilePath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFileFlag(cursor.getInt(offset + 8));
        entity.setUserid(cursor.getLong(offset + 9));
        entity.setEnvelope(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTriggerCount(cursor.getInt(offset + 11));
        entity.setGsensor(cursor.getFloat(offset + 12));
        entity.setSleepState(cursor.getInt(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(RecSnoreMinute entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row; writing it into the entity lets a
        // later update or delete of the same object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RecSnoreMinute entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(RecSnoreMinute entity) {
        // True only once the entity carries an id, set either by the caller or by
        // updateKeyAfterInsert after an insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao the entity's fields can be changed after construction,
        // which the setter-based readEntity and updateKeyAfterInsert rely on.
        return true;
    }
    
}
