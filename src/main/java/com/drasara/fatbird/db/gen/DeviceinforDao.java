/*
 * Maps Deviceinfor objects to rows of the SQLite table "DeviceInfo" for greenDAO's AbstractDao,
 * which calls these hooks during inserts, loads, refreshes and key handling. Properties,
 * createTable, both bindValues overloads and both readEntity methods all use one column order.
 * Property ordinal N is bound at statement index N + 1 and read from cursor position offset + N.
 * The row key is the nullable _id: updateKeyAfterInsert stores the rowid SQLite assigns, and
 * getKey and hasKey read it back. Reordering or adding a column means changing all of these places
 * together.
 */
package com.drasara.fatbird.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.drasara.fatbird.entity.Deviceinfor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DeviceInfo".
*/
public class DeviceinforDao extends AbstractDao<Deviceinfor, Long> {

    /**
     * Table name as quoted in the CREATE and DROP statements below; it must stay equal to those
     * literals.
     */
    public static final String TABLENAME = "DeviceInfo";

    /**
    * Properties of entity Deviceinfor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, entity field name, primary-key flag and
         * column name, in that order. The field name and column name can differ, so queries must
         * use these constants rather than field names. For example, Device_date targets column
         * "Production" and Mac targets "macAddress".
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Device_id = new Property(1, String.class, "device_id", false, "Device_id");
        public final static Property ProId = new Property(2, int.class, "proId", false, "Pro_id");
        public final static Property UserId = new Property(3, long.class, "userId", false, "User_id");
        /**
         * A boolean field kept in the INTEGER column "Binding_date" as 1 or 0; bindValues and
         * readEntity do the conversion.
         */
        public final static Property BindingUpdate = new Property(4, boolean.class, "bindingUpdate", false, "Binding_date");
        public final static Property Device_date = new Property(5, String.class, "device_date", false, "Production");
        public final static Property Hwversions = new Property(6, String.class, "hwversions", false, "Hd_version");
        public final static Property Fwversion = new Property(7, String.class, "fwversion", false, "Fw_version");
        public final static Property Device_serial = new Property(8, String.class, "device_serial", false, "Serial_number");
        public final static Property DeviceType = new Property(9, String.class, "deviceType", false, "Device_type");
        public final static Property Up_flag = new Property(10, int.class, "Up_flag", false, "Up_flag");
        public final static Property Mac = new Property(11, String.class, "mac", false, "macAddress");
    }


    public DeviceinforDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session form attaches this DAO to the DaoSession that created it; the single-argument
     * form leaves it without one.
     */
    public DeviceinforDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running this against a database that already has the table does
        // nothing, and no error is raised.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by primitive fields (proId, userId, bindingUpdate, Up_flag) are NOT NULL.
        // TEXT columns may hold NULL because their String fields may be null. The trailing
        // comments give each column's ordinal.
        db.execSQL("CREATE TABLE " + constraint + "\"DeviceInfo\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"Device_id\" TEXT," + // 1: device_id
                "\"Pro_id\" INTEGER NOT NULL ," + // 2: proId
                "\"User_id\" INTEGER NOT NULL ," + // 3: userId
                "\"Binding_date\" INTEGER NOT NULL ," + // 4: bindingUpdate
                "\"Production\" TEXT," + // 5: device_date
                "\"Hd_version\" TEXT," + // 6: hwversions
                "\"Fw_version\" TEXT," + // 7: fwversion
                "\"Serial_number\" TEXT," + // 8: device_serial
                "\"Device_type\" TEXT," + // 9: deviceType
                "\"Up_flag\" INTEGER NOT NULL ," + // 10: Up_flag
                "\"macAddress\" TEXT);"); // 11: mac
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DeviceInfo\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Deviceinfor entity) {
        // Clearing first matters because null fields are skipped below. Their parameters then stay
        // NULL instead of keeping a value bound for an earlier entity on the same statement.
        stmt.clearBindings();
 
        // When _id is null, index 1 stays NULL and SQLite chooses the rowid. AUTOINCREMENT makes
        // that id larger than any id the table has used before.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String device_id = entity.getDevice_id();
        if (device_id != null) {
            stmt.bindString(2, device_id);
        }
        // Primitive fields are always bound, so the NOT NULL columns always receive a value.
        stmt.bindLong(3, entity.getProId());
        stmt.bindLong(4, entity.getUserId());
        // true is stored as 1 and false as 0. readEntity turns any nonzero value back into true.
        stmt.bindLong(5, entity.getBindingUpdate() ? 1L: 0L);
 
        String device_date = entity.getDevice_date();
        if (device_date != null) {
            stmt.bindString(6, device_date);
        }
 
        String hwversions = entity.getHwversions();
        if (hwversions != null) {
            stmt.bindString(7, hwversions);
        }
 
        String fwversion = entity.getFwversion();
        if (fwversion != null) {
            stmt.bindString(8, fwversion);
        }
 
        String device_serial = entity.getDevice_serial();
        if (device_serial != null) {
            stmt.bindString(9, device_serial);
        }
 
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(10, deviceType);
        }
        // Up_flag has ordinal 10, so it is bound at index 11 and read back from offset + 10.
        stmt.bindLong(11, entity.getUp_flag());
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(12, mac);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for raw Android statements. Both must bind the same
     * values to the same indices, or rows written through the two paths would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Deviceinfor entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String device_id = entity.getDevice_id();
        if (device_id != null) {
            stmt.bindString(2, device_id);
        }
        stmt.bindLong(3, entity.getProId());
        stmt.bindLong(4, entity.getUserId());
        stmt.bindLong(5, entity.getBindingUpdate() ? 1L: 0L);
 
        String device_date = entity.getDevice_date();
        if (device_date != null) {
            stmt.bindString(6, device_date);
        }
 
        String hwversions = entity.getHwversions();
        if (hwversions != null) {
            stmt.bindString(7, hwversions);
        }
 
        String fwversion = entity.getFwversion();
        if (fwversion != null) {
            stmt.bindString(8, fwversion);
        }
 
        String device_serial = entity.getDevice_serial();
        if (device_serial != null) {
            stmt.bindString(9, device_serial);
        }
 
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(10, deviceType);
        }
        stmt.bindLong(11, entity.getUp_flag());
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(12, mac);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, at offset + 0. A NULL there yields
        // null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Deviceinfor readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the twelve columns starting at offset. Offset is nonzero when
        // the entity's columns follow others in one cursor row. For example, with offset 5, mac
        // comes from cursor column 16. Nullable columns are tested with isNull first so they map
        // to null; primitive fields are read directly.
        Deviceinfor entity = new Deviceinfor(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // device_id
            cursor.getInt(offset + 2), // proId
            cursor.getLong(offset + 3), // userId
            cursor.getShort(offset + 4) != 0, // bindingUpdate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // device_date
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // hwversions
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fwversion
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // device_serial
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // deviceType
            cursor.getInt(offset + 10), // Up_flag
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // mac
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Deviceinfor entity, int offset) {
        // Overwrites every field of an existing instance from the cursor, using the same positions
        // as the constructor path above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDevice_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProId(cursor.getInt(offset + 2));
        entity.setUserId(cursor.getLong(offset + 3));
        entity.setBindingUpdate(cursor.getShort(offset + 4) != 0);
        entity.setDevice_date(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHwversions(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFwversion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDevice_serial(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDeviceType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUp_flag(cursor.getInt(offset + 10));
        entity.setMac(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Deviceinfor entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, so a later hasKey returns true and
        // updates target that row.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Deviceinfor entity) {
        // A null entity gives a null key, not an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Deviceinfor entity) {
        // Unlike getKey, this dereferences entity, so the caller must pass a non-null instance.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh these entities in place.
        return true;
    }
    
}
