/*
 * Persists Stress readings in ht_stress through greenDAO. Each row holds a user and device, a
 * dynamic flag, a text date, a seconds value, a single stress number and a text stress_array. The
 * Properties ordinals set the column order used by createTable, bind index n+1 in both bindValues
 * overloads and cursor column offset+n in readEntity. The boolean flag is the only value mapped to
 * a different form on the way, written as 1 or 0 and read back as nonzero. SQLite assigns
 * stress_id on insert, and updateKeyAfterInsert stores it in the entity.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.entity.Stress;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access to ht_stress, keyed by stress_id; date is "yyyy-MM-dd HH:mm:ss" text like in
 * ht_heart_rate.
 */
public class StressDao extends AbstractDao<Stress, Long> {
    /**
     * createTable and dropTable write this name literally again.
     */
    public static final String TABLENAME = "ht_stress";

    /**
     * The first argument is the column position used by createTable, bindValues and readEntity.
     */
    public static class Properties {
        public static final Property StressId = new Property(0, Long.class, "stressId", true, "stress_id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public static final Property DeviceId = new Property(2, String.class, "deviceId", false, "device_id");
        /**
         * This boolean property is backed by an INTEGER column; bindValues and readEntity do the
         * mapping.
         */
        public static final Property IsDynamic = new Property(3, boolean.class, "isDynamic", false, "is_dynamic");
        public static final Property Date = new Property(4, String.class, "date", false, "date");
        public static final Property SecondsOfTime = new Property(5, int.class, "secondsOfTime", false, "seconds_of_time");
        public static final Property Stress = new Property(6, int.class, "stress", false, "stress");
        /**
         * This is nullable text like userId, deviceId and date, and this DAO stores and returns it
         * as given, without parsing it.
         */
        public static final Property StressArray = new Property(7, String.class, "stressArray", false, "stress_array");
        public static final Property CreateTime = new Property(8, long.class, "createTime", false, "create_time");
        public static final Property UpdateTime = new Property(9, long.class, "updateTime", false, "update_time");
        public static final Property UploadTime = new Property(10, long.class, "uploadTime", false, "upload_time");
    }

    public StressDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public StressDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * The column order here sets the positions used by bindValues and readEntity. With ifNotExists
     * true, the call does nothing when the table already exists.
     */
    public static void createTable(Database database, boolean ifNotExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(ifNotExists ? "IF NOT EXISTS " : "");
        sb.append("\"ht_stress\" (");
        sb.append("\"stress_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"); // 0: stressId
        sb.append("\"user_id\" TEXT,"); // 1: userId
        sb.append("\"device_id\" TEXT,"); // 2: deviceId
        // SQLite has no boolean type, so the flag lives in an INTEGER column.
        sb.append("\"is_dynamic\" INTEGER NOT NULL,"); // 3: isDynamic
        sb.append("\"date\" TEXT,"); // 4: date
        sb.append("\"seconds_of_time\" INTEGER NOT NULL,"); // 5: secondsOfTime
        sb.append("\"stress\" INTEGER NOT NULL,"); // 6: stress
        sb.append("\"stress_array\" TEXT,"); // 7: stressArray
        sb.append("\"create_time\" INTEGER NOT NULL,"); // 8: createTime
        sb.append("\"update_time\" INTEGER NOT NULL,"); // 9: updateTime
        sb.append("\"upload_time\" INTEGER NOT NULL);"); // 10: uploadTime
        database.execSQL(sb.toString());
    }

    /**
     * Drops ht_stress only. With ifExists false, a missing table is an SQL error.
     */
    public static void dropTable(Database database, boolean ifExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        sb.append(ifExists ? "IF EXISTS " : "");
        sb.append("\"ht_stress\"");
        database.execSQL(sb.toString());
    }

    /**
     * A null field is left unbound, which SQLite stores as NULL; a null key lets the AUTOINCREMENT
     * column assign the next id.
     */
    @Override
    protected final void bindValues(DatabaseStatement databaseStatement, Stress entity) {
        // Clearing is required because null fields are skipped. A reused statement would otherwise
        // keep the previous row's values at indices 1, 2, 3, 5 or 8.
        databaseStatement.clearBindings();
        Long stressId = entity.getStressId();
        if (stressId != null) {
            databaseStatement.bindLong(1, stressId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            databaseStatement.bindString(2, userId);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            databaseStatement.bindString(3, deviceId);
        }
        // true binds 1 and false binds 0.
        databaseStatement.bindLong(4, entity.getIsDynamic() ? 1L : 0L);
        String date = entity.getDate();
        if (date != null) {
            databaseStatement.bindString(5, date);
        }
        // SecondsOfTime has ordinal 5, so it binds at index 6.
        databaseStatement.bindLong(6, entity.getSecondsOfTime());
        databaseStatement.bindLong(7, entity.getStress());
        String stressArray = entity.getStressArray();
        if (stressArray != null) {
            databaseStatement.bindString(8, stressArray);
        }
        databaseStatement.bindLong(9, entity.getCreateTime());
        databaseStatement.bindLong(10, entity.getUpdateTime());
        databaseStatement.bindLong(11, entity.getUploadTime());
    }

    /**
     * Makes the same bindings for the Android statement type; keep it in step with the overload
     * above.
     */
    @Override
    protected final void bindValues(SQLiteStatement sQLiteStatement, Stress entity) {
        sQLiteStatement.clearBindings();
        Long stressId = entity.getStressId();
        if (stressId != null) {
            sQLiteStatement.bindLong(1, stressId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            sQLiteStatement.bindString(2, userId);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            sQLiteStatement.bindString(3, deviceId);
        }
        sQLiteStatement.bindLong(4, entity.getIsDynamic() ? 1L : 0L);
        String date = entity.getDate();
        if (date != null) {
            sQLiteStatement.bindString(5, date);
        }
        sQLiteStatement.bindLong(6, entity.getSecondsOfTime());
        sQLiteStatement.bindLong(7, entity.getStress());
        String stressArray = entity.getStressArray();
        if (stressArray != null) {
            sQLiteStatement.bindString(8, stressArray);
        }
        sQLiteStatement.bindLong(9, entity.getCreateTime());
        sQLiteStatement.bindLong(10, entity.getUpdateTime());
        sQLiteStatement.bindLong(11, entity.getUploadTime());
    }

    /**
     * Reads the key at offset, or null when that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Constructor argument n comes from column offset+n, so the Stress constructor order must
     * match the schema.
     */
    @Override
    public Stress readEntity(Cursor cursor, int offset) {
        // isDynamic is true for any nonzero stored value, such as 1 or 2, and false only for 0.
        // The text columns go through isNull, so a NULL stays null.
        return new Stress(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // stressId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
                cursor.getShort(offset + 3) != 0, // isDynamic
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // date
                cursor.getInt(offset + 5), // secondsOfTime
                cursor.getInt(offset + 6), // stress
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // stressArray
                cursor.getLong(offset + 8), // createTime
                cursor.getLong(offset + 9), // updateTime
                cursor.getLong(offset + 10) // uploadTime
        );
    }

    /**
     * Refreshes an existing Stress in place with the same mapping, key included.
     */
    @Override
    public void readEntity(Cursor cursor, Stress entity, int offset) {
        entity.setStressId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsDynamic(cursor.getShort(offset + 3) != 0);
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSecondsOfTime(cursor.getInt(offset + 5));
        entity.setStress(cursor.getInt(offset + 6));
        entity.setStressArray(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.getLong(offset + 8));
        entity.setUpdateTime(cursor.getLong(offset + 9));
        entity.setUploadTime(cursor.getLong(offset + 10));
    }

    /**
     * rowId equals the new stress_id because stress_id aliases the rowid.
     */
    @Override
    protected final Long updateKeyAfterInsert(Stress entity, long rowId) {
        entity.setStressId(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key.
     */
    @Override
    public Long getKey(Stress entity) {
        if (entity != null) {
            return entity.getStressId();
        }
        return null;
    }

    /**
     * Returns true once the entity carries a stress_id.
     */
    @Override
    public boolean hasKey(Stress entity) {
        return entity.getStressId() != null;
    }

    /**
     * Always true. With it, greenDAO batch inserts write new keys back through
     * updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
