/*
 * Maps SleepMusic objects to the SleepMusic table and back for greenDAO. The ordinals in
 * Properties match the column order in createTable, the cursor offsets in readEntity and the
 * statement indexes in bindValues, which are ordinal plus one. A column change therefore has to be
 * made in all of them at once. The key is musicId, a primitive long kept in an INTEGER PRIMARY KEY
 * column, which SQLite treats as the row id.
 */
package com.drasara.fatbird.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.drasara.fatbird.entity.SleepMusic;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SleepMusic".
*/
public class SleepMusicDao extends AbstractDao<SleepMusic, Long> {

    public static final String TABLENAME = "SleepMusic";

    /**
     * Properties of entity SleepMusic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, the Java type, the field name, whether it is the
         * primary key, and the column name. The primitive types here (long, int) get NOT NULL
         * columns in createTable.
         */
        public final static Property MusicId = new Property(0, long.class, "musicId", true, "musicId");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Drawable = new Property(2, int.class, "drawable", false, "drawable");
        public final static Property ImgPath = new Property(3, String.class, "imgPath", false, "imgPath");
        public final static Property Type = new Property(4, int.class, "type", false, "type");
        public final static Property FilePath = new Property(5, String.class, "filePath", false, "filePath");
        public final static Property FilePath2 = new Property(6, String.class, "filePath2", false, "filePath2");
    }


    public SleepMusicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false it fails in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SleepMusic\" (" +
                "\"musicId\" INTEGER PRIMARY KEY NOT NULL ," + // 0: musicId
                "\"name\" TEXT," + // 1: name
                "\"drawable\" INTEGER NOT NULL ," + // 2: drawable
                "\"imgPath\" TEXT," + // 3: imgPath
                "\"type\" INTEGER NOT NULL ," + // 4: type
                "\"filePath\" TEXT," + // 5: filePath
                "\"filePath2\" TEXT);"); // 6: filePath2
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SleepMusic\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepMusic entity) {
        // Bindings are cleared first so that a string left unbound for this entity is bound as
        // NULL instead of keeping an earlier value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getMusicId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getDrawable());
 
        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.bindString(4, imgPath);
        }
        stmt.bindLong(5, entity.getType());
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }
 
        String filePath2 = entity.getFilePath2();
        if (filePath2 != null) {
            stmt.bindString(7, filePath2);
        }
    }

    /**
     * Same bindings as the DatabaseStatement variant, but for the plain Android statement; the two
     * must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepMusic entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getMusicId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getDrawable());
 
        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.bindString(4, imgPath);
        }
        stmt.bindLong(5, entity.getType());
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }
 
        String filePath2 = entity.getFilePath2();
        if (filePath2 != null) {
            stmt.bindString(7, filePath2);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /**
     * offset is the cursor index of musicId. With offset 3, name is read from column 4 and
     * filePath2 from column 9. Nullable text columns become null, and the int and long columns are
     * read directly.
     */
    @Override
    public SleepMusic readEntity(Cursor cursor, int offset) {
        SleepMusic entity = new SleepMusic(
            cursor.getLong(offset + 0), // musicId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // drawable
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imgPath
            cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // filePath
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // filePath2
        );
        return entity;
    }
     
    /**
     * Fills an existing object instead of making a new one, using the same column order as above.
     */
    @Override
    public void readEntity(Cursor cursor, SleepMusic entity, int offset) {
        entity.setMusicId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDrawable(cursor.getInt(offset + 2));
        entity.setImgPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setFilePath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFilePath2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /**
     * After an insert the new row id is written into musicId, so the entity carries the key it was
     * stored under.
     */
    @Override
    protected final Long updateKeyAfterInsert(SleepMusic entity, long rowId) {
        entity.setMusicId(rowId);
        return rowId;
    }
    
    /**
     * Returns the boxed musicId. Only a null entity gives null, since the primitive field always
     * has a value.
     */
    @Override
    public Long getKey(SleepMusic entity) {
        if(entity != null) {
            return entity.getMusicId();
        } else {
            return null;
        }
    }

    /**
     * musicId is a primitive and so always has a value; this method throws instead of answering.
     */
    @Override
    public boolean hasKey(SleepMusic entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * true lets greenDAO update stored SleepMusic objects.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
