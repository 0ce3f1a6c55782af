/*
 * Maps AppUser objects to rows of the "UserInfor" table for the greenDAO base class. The
 * Properties ordinals, the column order in createTable, the bind positions in both bindValues
 * methods and the cursor offsets in both readEntity methods all describe one column layout, so
 * they must change together. Writes go through bindValues, reads rebuild or refill an AppUser from
 * a cursor, and after an insert updateKeyAfterInsert copies the new row id back into the entity.
 */
package com.drasara.fatbird.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.drasara.fatbird.entity.AppUser;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "UserInfor".
*/
public class AppUserDao extends AbstractDao<AppUser, Long> {

    /**
     * Holds the same table name that createTable and dropTable spell out inside their SQL strings,
     * so a rename has to touch all three places.
     */
    public static final String TABLENAME = "UserInfor";

    /**
     * Properties of entity AppUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, a primary-key flag and the
         * column name; the ordinal equals the column's position in createTable and its cursor
         * offset in readEntity. Only Id has the key flag set, and it uses the primitive long type.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property Email = new Property(1, String.class, "email", false, "email");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "nickname");
        public final static Property PassWord = new Property(3, String.class, "passWord", false, "passWord");
        public final static Property Phone = new Property(4, String.class, "phone", false, "phone");
        public final static Property Name = new Property(5, String.class, "name", false, "name");
        public final static Property BirthDate = new Property(6, String.class, "birthDate", false, "birthDate");
        public final static Property Age = new Property(7, Integer.class, "age", false, "age");
        public final static Property Height = new Property(8, Integer.class, "height", false, "height");
        public final static Property Weight = new Property(9, Float.class, "weight", false, "weight");
        public final static Property Stride = new Property(10, Integer.class, "stride", false, "stride");
        public final static Property Gender = new Property(11, Short.class, "gender", false, "gender");
        public final static Property PhotoUrl = new Property(12, String.class, "photoUrl", false, "photoUrl");
        public final static Property LoginKey = new Property(13, String.class, "loginKey", false, "loginKey");
        public final static Property LastLoginDate = new Property(14, String.class, "lastLoginDate", false, "lastLoginDate");
        public final static Property RegDate = new Property(15, String.class, "regDate", false, "regDate");
        public final static Property Language = new Property(16, String.class, "language", false, "language");
        public final static Property UserState = new Property(17, Short.class, "userState", false, "userState");
        public final static Property VerifyStates = new Property(18, Short.class, "verifyStates", false, "verifyStates");
        public final static Property KeyValidityDate = new Property(19, String.class, "keyValidityDate", false, "keyValidityDate");
    }


    /**
     * Builds the DAO without a session, so it is not tied to any DaoSession.
     */
    public AppUserDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used by DaoSession, which passes its own config copy and itself so the DAO shares that
     * session's identity scope.
     */
    public AppUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, calling this on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"UserInfor\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"email\" TEXT," + // 1: email
                "\"nickname\" TEXT," + // 2: nickname
                "\"passWord\" TEXT," + // 3: passWord
                "\"phone\" TEXT," + // 4: phone
                "\"name\" TEXT," + // 5: name
                "\"birthDate\" TEXT," + // 6: birthDate
                "\"age\" INTEGER," + // 7: age
                "\"height\" INTEGER," + // 8: height
                "\"weight\" REAL," + // 9: weight
                "\"stride\" INTEGER," + // 10: stride
                "\"gender\" INTEGER," + // 11: gender
                "\"photoUrl\" TEXT," + // 12: photoUrl
                "\"loginKey\" TEXT," + // 13: loginKey
                "\"lastLoginDate\" TEXT," + // 14: lastLoginDate
                "\"regDate\" TEXT," + // 15: regDate
                "\"language\" TEXT," + // 16: language
                "\"userState\" INTEGER," + // 17: userState
                "\"verifyStates\" INTEGER," + // 18: verifyStates
                "\"keyValidityDate\" TEXT);"); // 19: keyValidityDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a missing table does nothing instead of throwing an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UserInfor\"";
        db.execSQL(sql);
    }

    /**
     * Binds an AppUser into an insert or update statement for greenDAO's Database abstraction; the
     * SQLiteStatement overload below binds the same values in the same order, so the two must stay
     * identical. Bind positions are 1-based while Property ordinals start at 0, so each bind
     * position is the ordinal plus one: weight has ordinal 9 and is bound at position 10.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AppUser entity) {
        // Statements can be reused, and a null field is simply skipped below, so clearing first
        // makes every skipped column NULL rather than keeping a value from an earlier entity.
        stmt.clearBindings();
        // The id is bound unconditionally because getId feeds a primitive long, so there is no
        // null case to skip.
        stmt.bindLong(1, entity.getId());
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(2, email);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
 
        String passWord = entity.getPassWord();
        if (passWord != null) {
            stmt.bindString(4, passWord);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String birthDate = entity.getBirthDate();
        if (birthDate != null) {
            stmt.bindString(7, birthDate);
        }
 
        Integer age = entity.getAge();
        if (age != null) {
            stmt.bindLong(8, age);
        }
 
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(9, height);
        }
 
        // The Float is widened to double for the REAL column; readEntity narrows it back with
        // getFloat.
        Float weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(10, weight);
        }
 
        Integer stride = entity.getStride();
        if (stride != null) {
            stmt.bindLong(11, stride);
        }
 
        // Short fields such as gender, userState and verifyStates are widened to long and stored
        // in INTEGER columns.
        Short gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(12, gender);
        }
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(13, photoUrl);
        }
 
        String loginKey = entity.getLoginKey();
        if (loginKey != null) {
            stmt.bindString(14, loginKey);
        }
 
        String lastLoginDate = entity.getLastLoginDate();
        if (lastLoginDate != null) {
            stmt.bindString(15, lastLoginDate);
        }
 
        String regDate = entity.getRegDate();
        if (regDate != null) {
            stmt.bindString(16, regDate);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(17, language);
        }
 
        Short userState = entity.getUserState();
        if (userState != null) {
            stmt.bindLong(18, userState);
        }
 
        Short verifyStates = entity.getVerifyStates();
        if (verifyStates != null) {
            stmt.bindLong(19, verifyStates);
        }
 
        String keyValidityDate = entity.getKeyValidityDate();
        if (keyValidityDate != null) {
            stmt.bindString(20, keyValidityDate);
        }
    }

    /**
     * Android SQLiteStatement twin of the method above; any change to a column's position or type
     * has to be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppUser entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(2, email);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
 
        String passWord = entity.getPassWord();
        if (passWord != null) {
            stmt.bindString(4, passWord);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String birthDate = entity.getBirthDate();
        if (birthDate != null) {
            stmt.bindString(7, birthDate);
        }
 
        Integer age = entity.getAge();
        if (age != null) {
            stmt.bindLong(8, age);
        }
 
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(9, height);
        }
 
        Float weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(10, weight);
        }
 
        Integer stride = entity.getStride();
        if (stride != null) {
            stmt.bindLong(11, stride);
        }
 
        Short gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(12, gender);
        }
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(13, photoUrl);
        }
 
        String loginKey = entity.getLoginKey();
        if (loginKey != null) {
            stmt.bindString(14, loginKey);
        }
 
        String lastLoginDate = entity.getLastLoginDate();
        if (lastLoginDate != null) {
            stmt.bindString(15, lastLoginDate);
        }
 
        String regDate = entity.getRegDate();
        if (regDate != null) {
            stmt.bindString(16, regDate);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(17, language);
        }
 
        Short userState = entity.getUserState();
        if (userState != null) {
            stmt.bindLong(18, userState);
        }
 
        Short verifyStates = entity.getVerifyStates();
        if (verifyStates != null) {
            stmt.bindLong(19, verifyStates);
        }
 
        String keyValidityDate = entity.getKeyValidityDate();
        if (keyValidityDate != null) {
            stmt.bindString(20, keyValidityDate);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this table's columns, so it sits at offset + 0; offset is where
        // this table's columns start in the cursor row.
        return cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new AppUser from the columns that start at offset. Each nullable column is checked
     * with isNull first, so SQL NULL becomes a Java null; reading it with getInt or getShort
     * directly would give 0 instead. For example, with offset 0 the email is read from column 1,
     * and with offset 5 it is read from column 6.
     */
    @Override
    public AppUser readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position, so their order must match the AppUser constructor's
        // parameter order as well as the column order.
        AppUser entity = new AppUser( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // email
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // passWord
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // birthDate
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // age
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // height
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // weight
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // stride
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11), // gender
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // photoUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // loginKey
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // lastLoginDate
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // regDate
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // language
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17), // userState
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18), // verifyStates
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // keyValidityDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AppUser entity, int offset) {
        // Refills an existing AppUser in place instead of creating one, using the same offsets and
        // null handling as the constructor path above. The id is read without a null check because
        // the column is declared NOT NULL.
        entity.setId(cursor.getLong(offset + 0));
        entity.setEmail(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPassWord(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBirthDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAge(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setHeight(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setWeight(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setStride(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setGender(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11));
        entity.setPhotoUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLoginKey(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLastLoginDate(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRegDate(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLanguage(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUserState(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17));
        entity.setVerifyStates(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18));
        entity.setKeyValidityDate(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /**
     * Called after an insert with the row id SQLite returned; writing it into the entity lets the
     * caller's object carry the id the database assigned.
     */
    @Override
    protected final Long updateKeyAfterInsert(AppUser entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives a null key instead of an exception; otherwise the primitive id is boxed
     * into a Long.
     */
    @Override
    public Long getKey(AppUser entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Throws for every entity, so any base-class path that calls hasKey on this DAO fails with
     * UnsupportedOperationException.
     */
    @Override
    public boolean hasKey(AppUser entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returns true, telling the base class that AppUser objects may be changed in place, for
     * example by setId and the setters in readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
