/*
 * Maps Blood entities to rows of the ht_blood SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable build the schema statements. The two bindValues overloads write an
 * entity's nine fields into a statement by 1-based position, and readKey and both readEntity
 * methods read them back from a cursor at 0-based offsets. The column order in the CREATE TABLE
 * text, the bind positions, the cursor offsets and the Properties ordinals all describe one
 * layout, so a column that is added or moved must be changed in every one of them.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.entity.Blood;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keyed by the nullable Long blood_id; a null key on insert lets SQLite's AUTOINCREMENT choose the
 * row id.
 */
public class BloodDao extends AbstractDao<Blood, Long> {
    public static final String TABLENAME = "ht_blood";

    public BloodDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public BloodDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on a
     * database that already has ht_blood does nothing instead of failing.
     */
    public static void createTable(Database database, boolean ifNotExists) {
        String str;
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        if (ifNotExists) {
            str = "IF NOT EXISTS ";
        } else {
            str = "";
        }
        sb.append(str);
        // Every name is quoted, which keeps the column named values, an SQL keyword, usable. The
        // four primitive entity fields map to NOT NULL columns, and the String and Long fields map
        // to columns that accept NULL.
        sb.append("\"ht_blood\" (\"blood_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"user_id\" TEXT,\"device_id\" TEXT,\"type\" INTEGER NOT NULL ,\"values\" TEXT,\"create_time\" INTEGER NOT NULL ,\"update_time\" INTEGER NOT NULL ,\"upload_time\" INTEGER NOT NULL ,\"date\" TEXT);");
        database.execSQL(sb.toString());
    }

    /**
     * With ifExists false, dropping a table that is not there makes execSQL throw; with true it is
     * a no-op.
     */
    public static void dropTable(Database database, boolean ifExists) {
        String str;
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        if (ifExists) {
            str = "IF EXISTS ";
        } else {
            str = "";
        }
        sb.append(str);
        sb.append("\"ht_blood\"");
        database.execSQL(sb.toString());
    }

    /**
     * clearBindings runs first because a null field is skipped rather than bound, and the skipped
     * slot must read as SQL NULL instead of a value left over from the previous entity. For
     * example, if one entity binds user id "a" and the next has a null user id, slot 2 is NULL for
     * the second, not "a".
     */
    public final void bindValues(DatabaseStatement databaseStatement, Blood blood) {
        databaseStatement.clearBindings();
        Long blood_id = blood.getBlood_id();
        // A null id leaves slot 1 NULL, so on insert AUTOINCREMENT assigns the key.
        if (blood_id != null) {
            databaseStatement.bindLong(1, blood_id.longValue());
        }
        String userId = blood.getUserId();
        if (userId != null) {
            databaseStatement.bindString(2, userId);
        }
        String deviceId = blood.getDeviceId();
        if (deviceId != null) {
            databaseStatement.bindString(3, deviceId);
        }
        // The type and the three time fields are primitives, so they are always bound, which
        // matches their NOT NULL columns.
        databaseStatement.bindLong(4, (long) blood.getType());
        String value = blood.getValue();
        if (value != null) {
            databaseStatement.bindString(5, value);
        }
        databaseStatement.bindLong(6, blood.getCreateTime());
        databaseStatement.bindLong(7, blood.getUpdateTime());
        databaseStatement.bindLong(8, blood.getUploadTime());
        String date = blood.getDate();
        if (date != null) {
            databaseStatement.bindString(9, date);
        }
    }

    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Reads only the key column, which is the first of this entity's nine columns, starting at
     * offset. A NULL key gives null.
     */
    public Long readKey(Cursor cursor, int offset) {
        int idIndex = offset + 0;
        if (cursor.isNull(idIndex)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(idIndex));
    }

    /**
     * offset is where this entity's columns begin in the cursor row. With offset 3, for example,
     * the type is read from column 6 and the date from column 11. NULL text columns become null,
     * and primitive columns are read directly because the schema keeps them NOT NULL.
     */
    public Blood readEntity(Cursor cursor, int offset) {
        String date;
        int idIndex = offset + 0;
        Long bloodId = cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex));
        int userIdIndex = offset + 1;
        String userId = cursor.isNull(userIdIndex) ? null : cursor.getString(userIdIndex);
        int deviceIdIndex = offset + 2;
        String deviceId = cursor.isNull(deviceIdIndex) ? null : cursor.getString(deviceIdIndex);
        int type = cursor.getInt(offset + 3);
        int valueIndex = offset + 4;
        String value = cursor.isNull(valueIndex) ? null : cursor.getString(valueIndex);
        long createTime = cursor.getLong(offset + 5);
        long updateTime = cursor.getLong(offset + 6);
        long uploadTime = cursor.getLong(offset + 7);
        int dateIndex = offset + 8;
        if (cursor.isNull(dateIndex)) {
            date = null;
        } else {
            date = cursor.getString(dateIndex);
        }
        return new Blood(bloodId, userId, deviceId, type, value, createTime, updateTime, uploadTime, date);
    }

    /**
     * Overwrites every field of an existing Blood with the same offsets as the other readEntity
     * method, so an instance already in hand can be refreshed from a row.
     */
    public void readEntity(Cursor cursor, Blood blood, int offset) {
        boolean hasId;
        boolean hasUserId;
        int idIndex = offset + 0;
        boolean hasDeviceId = false;
        String date = null;
        if (cursor.isNull(idIndex)) {
            hasId = false;
        } else {
            hasId = true;
        }
        blood.setBlood_id(hasId ? Long.valueOf(cursor.getLong(idIndex)) : null);
        int userIdIndex = offset + 1;
        if (cursor.isNull(userIdIndex)) {
            hasUserId = false;
        } else {
            hasUserId = true;
        }
        blood.setUserId(hasUserId ? cursor.getString(userIdIndex) : null);
        int deviceIdIndex = offset + 2;
        if (!cursor.isNull(deviceIdIndex)) {
            hasDeviceId = true;
        }
        blood.setDeviceId(hasDeviceId ? cursor.getString(deviceIdIndex) : null);
        blood.setType(cursor.getInt(offset + 3));
        int valueIndex = offset + 4;
        blood.setValue(cursor.isNull(valueIndex) ? null : cursor.getString(valueIndex));
        blood.setCreateTime(cursor.getLong(offset + 5));
        blood.setUpdateTime(cursor.getLong(offset + 6));
        blood.setUploadTime(cursor.getLong(offset + 7));
        int dateIndex = offset + 8;
        if (!cursor.isNull(dateIndex)) {
            date = cursor.getString(dateIndex);
        }
        blood.setDate(date);
    }

    /**
     * Stores the row id that the insert returned in the entity and hands it back as the key, so
     * later getKey and hasKey calls see it. A row id of 42, for example, makes getBlood_id()
     * return 42.
     */
    public final Long updateKeyAfterInsert(Blood blood, long rowId) {
        blood.setBlood_id(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    /**
     * A null entity gives a null key rather than an exception.
     */
    public Long getKey(Blood blood) {
        if (blood != null) {
            return blood.getBlood_id();
        }
        return null;
    }

    /**
     * Unlike getKey, this needs a non-null entity. It returns false while no id is set, for
     * example before the first insert of an entity whose id was left null.
     */
    public boolean hasKey(Blood blood) {
        if (blood.getBlood_id() != null) {
            return true;
        }
        return false;
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but on Android's SQLiteStatement.
     * The two overloads must stay in step position for position.
     */
    public final void bindValues(SQLiteStatement sQLiteStatement, Blood blood) {
        sQLiteStatement.clearBindings();
        Long blood_id = blood.getBlood_id();
        if (blood_id != null) {
            sQLiteStatement.bindLong(1, blood_id.longValue());
        }
        String userId = blood.getUserId();
        if (userId != null) {
            sQLiteStatement.bindString(2, userId);
        }
        String deviceId = blood.getDeviceId();
        if (deviceId != null) {
            sQLiteStatement.bindString(3, deviceId);
        }
        sQLiteStatement.bindLong(4, (long) blood.getType());
        String value = blood.getValue();
        if (value != null) {
            sQLiteStatement.bindString(5, value);
        }
        sQLiteStatement.bindLong(6, blood.getCreateTime());
        sQLiteStatement.bindLong(7, blood.getUpdateTime());
        sQLiteStatement.bindLong(8, blood.getUploadTime());
        String date = blood.getDate();
        if (date != null) {
            sQLiteStatement.bindString(9, date);
        }
    }

    /**
     * Each Property holds the ordinal (the cursor offset, and the bind position minus one), the
     * Java type, the field name, the primary-key flag and the column name. The ordinal matters,
     * not the order of declaration. Value maps to the column named values.
     */
    public static class Properties {
        public static final Property Blood_id = new Property(0, Long.class, "blood_id", true, "blood_id");
        public static final Property Date = new Property(8, String.class, "date", false, "date");
        public static final Property DeviceId = new Property(2, String.class, "deviceId", false, "device_id");
        public static final Property Value = new Property(4, String.class, "value", false, "values");
        public static final Property CreateTime = new Property(5, Long.TYPE, "createTime", false, "create_time");
        public static final Property Type = new Property(3, Integer.TYPE, "type", false, "type");
        public static final Property UpdateTime = new Property(6, Long.TYPE, "updateTime", false, "update_time");
        public static final Property UploadTime = new Property(7, Long.TYPE, "uploadTime", false, "upload_time");
        public static final Property UserId = new Property(1, String.class, "userId", false, "user_id");
    }
}
