/*
 * Maps DailySteps entities, which hold one day's step, calorie, distance and active-time totals,
 * to rows of the ht_daily table through greenDAO's AbstractDao. createTable and dropTable build
 * the schema statements. The two bindValues overloads write the fifteen fields into a statement by
 * 1-based position, and readKey and both readEntity methods read them back from a cursor at
 * 0-based offsets. The CREATE TABLE column order, the bind positions, the cursor offsets and the
 * Properties ordinals all describe one layout, so a schema change must touch each of them
 * together.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.entity.DailySteps;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keyed by the nullable Long id, stored in the daily_id column; a null id on insert lets
 * AUTOINCREMENT pick the row id.
 */
public class DailyStepsDao extends AbstractDao<DailySteps, Long> {
    public static final String TABLENAME = "ht_daily";

    public DailyStepsDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public DailyStepsDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run
     * against a database that already has ht_daily without failing.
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
        // Only daily_id, user_id, device_id and date accept NULL, and they map to the entity's
        // object-typed fields. Every primitive field maps to a NOT NULL column. total_calorie is
        // REAL because the entity keeps calories as a float.
        sb.append("\"ht_daily\" (\"daily_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"user_id\" TEXT,\"device_id\" TEXT,\"date\" TEXT,\"year\" INTEGER NOT NULL ,\"month\" INTEGER NOT NULL ,\"day\" INTEGER NOT NULL ,\"total_steps\" INTEGER NOT NULL ,\"total_calorie\" REAL NOT NULL ,\"total_distance\" INTEGER NOT NULL ,\"total_active_time\" INTEGER NOT NULL ,\"create_time\" INTEGER NOT NULL ,\"update_time\" INTEGER NOT NULL ,\"upload_time\" INTEGER NOT NULL ,\"upload_id\" INTEGER NOT NULL );");
        database.execSQL(sb.toString());
    }

    /**
     * With ifExists false, execSQL throws if ht_daily is absent; with true a missing table is
     * ignored.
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
        sb.append("\"ht_daily\"");
        database.execSQL(sb.toString());
    }

    /**
     * clearBindings comes first because the four nullable fields are skipped when null. A skipped
     * slot must then be SQL NULL, not a value left from the previously bound entity.
     */
    public final void bindValues(DatabaseStatement databaseStatement, DailySteps dailySteps) {
        databaseStatement.clearBindings();
        Long id = dailySteps.getId();
        // A null id leaves slot 1 NULL, so on insert SQLite assigns the key.
        if (id != null) {
            databaseStatement.bindLong(1, id.longValue());
        }
        String userId = dailySteps.getUserId();
        if (userId != null) {
            databaseStatement.bindString(2, userId);
        }
        String deviceId = dailySteps.getDeviceId();
        if (deviceId != null) {
            databaseStatement.bindString(3, deviceId);
        }
        String date = dailySteps.getDate();
        if (date != null) {
            databaseStatement.bindString(4, date);
        }
        // The primitive fields are always bound, which matches their NOT NULL columns. Int fields
        // are widened to long with no change in value.
        databaseStatement.bindLong(5, (long) dailySteps.getYear());
        databaseStatement.bindLong(6, (long) dailySteps.getMonth());
        databaseStatement.bindLong(7, (long) dailySteps.getDay());
        databaseStatement.bindLong(8, (long) dailySteps.getTotalSteps());
        // The float is widened to double for the REAL column. Because every float is exactly a
        // double, reading it back with getFloat gives the same value, so 12.5f comes back as
        // 12.5f.
        databaseStatement.bindDouble(9, (double) dailySteps.getTotalCalorie());
        databaseStatement.bindLong(10, (long) dailySteps.getTotalDistance());
        databaseStatement.bindLong(11, (long) dailySteps.getTotalActiveTime());
        databaseStatement.bindLong(12, dailySteps.getCreateTime());
        databaseStatement.bindLong(13, dailySteps.getUpdateTime());
        databaseStatement.bindLong(14, dailySteps.getUploadTime());
        databaseStatement.bindLong(15, (long) dailySteps.getUploadId());
    }

    /**
     * Overwrites every field of an existing DailySteps in place, using the same offsets as the
     * constructor-based readEntity, so a held instance can be refreshed from a row. For example,
     * with offset 2 the year is read from column 6 and the upload id from column 16.
     */
    public void readEntity(Cursor cursor, DailySteps dailySteps, int offset) {
        boolean hasId;
        boolean hasUserId;
        boolean hasDeviceId;
        int idIndex = offset + 0;
        String date = null;
        // The four nullable text and key columns each get an isNull check so that NULL becomes
        // Java null. The primitive columns are read without a check because the schema forbids
        // NULL there.
        if (cursor.isNull(idIndex)) {
            hasId = false;
        } else {
            hasId = true;
        }
        dailySteps.setId(hasId ? Long.valueOf(cursor.getLong(idIndex)) : null);
        int userIdIndex = offset + 1;
        if (cursor.isNull(userIdIndex)) {
            hasUserId = false;
        } else {
            hasUserId = true;
        }
        dailySteps.setUserId(hasUserId ? cursor.getString(userIdIndex) : null);
        int deviceIdIndex = offset + 2;
        if (cursor.isNull(deviceIdIndex)) {
            hasDeviceId = false;
        } else {
            hasDeviceId = true;
        }
        dailySteps.setDeviceId(hasDeviceId ? cursor.getString(deviceIdIndex) : null);
        int dateIndex = offset + 3;
        if (!cursor.isNull(dateIndex)) {
            date = cursor.getString(dateIndex);
        }
        dailySteps.setDate(date);
        dailySteps.setYear(cursor.getInt(offset + 4));
        dailySteps.setMonth(cursor.getInt(offset + 5));
        dailySteps.setDay(cursor.getInt(offset + 6));
        dailySteps.setTotalSteps(cursor.getInt(offset + 7));
        dailySteps.setTotalCalorie(cursor.getFloat(offset + 8));
        dailySteps.setTotalDistance(cursor.getInt(offset + 9));
        dailySteps.setTotalActiveTime(cursor.getInt(offset + 10));
        dailySteps.setCreateTime(cursor.getLong(offset + 11));
        dailySteps.setUpdateTime(cursor.getLong(offset + 12));
        dailySteps.setUploadTime(cursor.getLong(offset + 13));
        dailySteps.setUploadId(cursor.getInt(offset + 14));
    }

    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Reads only the key column at offset, the first of this entity's fifteen columns. A NULL key
     * gives null.
     */
    public Long readKey(Cursor cursor, int offset) {
        int idIndex = offset + 0;
        if (cursor.isNull(idIndex)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(idIndex));
    }

    /**
     * Writes the row id that the insert returned into the entity and returns it as the key, so
     * later updates and deletes address that row. A row id of 7, for example, makes getId() return
     * 7.
     */
    public final Long updateKeyAfterInsert(DailySteps dailySteps, long rowId) {
        dailySteps.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    /**
     * A null entity yields a null key instead of throwing.
     */
    public Long getKey(DailySteps dailySteps) {
        if (dailySteps != null) {
            return dailySteps.getId();
        }
        return null;
    }

    /**
     * Unlike getKey, this needs a non-null entity. It returns false while the id is unset, for
     * example before an entity with a null id is first inserted.
     */
    public boolean hasKey(DailySteps dailySteps) {
        if (dailySteps.getId() != null) {
            return true;
        }
        return false;
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but on Android's SQLiteStatement.
     * Both overloads must keep identical positions, or rows would differ depending on which
     * statement type greenDAO uses.
     */
    public final void bindValues(SQLiteStatement sQLiteStatement, DailySteps dailySteps) {
        sQLiteStatement.clearBindings();
        Long id = dailySteps.getId();
        if (id != null) {
            sQLiteStatement.bindLong(1, id.longValue());
        }
        String userId = dailySteps.getUserId();
        if (userId != null) {
            sQLiteStatement.bindString(2, userId);
        }
        String deviceId = dailySteps.getDeviceId();
        if (deviceId != null) {
            sQLiteStatement.bindString(3, deviceId);
        }
        String date = dailySteps.getDate();
        if (date != null) {
            sQLiteStatement.bindString(4, date);
        }
        sQLiteStatement.bindLong(5, (long) dailySteps.getYear());
        sQLiteStatement.bindLong(6, (long) dailySteps.getMonth());
        sQLiteStatement.bindLong(7, (long) dailySteps.getDay());
        sQLiteStatement.bindLong(8, (long) dailySteps.getTotalSteps());
        sQLiteStatement.bindDouble(9, (double) dailySteps.getTotalCalorie());
        sQLiteStatement.bindLong(10, (long) dailySteps.getTotalDistance());
        sQLiteStatement.bindLong(11, (long) dailySteps.getTotalActiveTime());
        sQLiteStatement.bindLong(12, dailySteps.getCreateTime());
        sQLiteStatement.bindLong(13, dailySteps.getUpdateTime());
        sQLiteStatement.bindLong(14, dailySteps.getUploadTime());
        sQLiteStatement.bindLong(15, (long) dailySteps.getUploadId());
    }

    /**
     * Builds a new DailySteps from the row, passing the fifteen values to the constructor in
     * column order. That argument order must match the constructor's parameter order. Only the
     * first four columns can be NULL.
     */
    public DailySteps readEntity(Cursor cursor, int offset) {
        String date;
        int idIndex = offset + 0;
        Long id = cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex));
        int userIdIndex = offset + 1;
        String userId = cursor.isNull(userIdIndex) ? null : cursor.getString(userIdIndex);
        int deviceIdIndex = offset + 2;
        String deviceId = cursor.isNull(deviceIdIndex) ? null : cursor.getString(deviceIdIndex);
        int dateIndex = offset + 3;
        if (cursor.isNull(dateIndex)) {
            date = null;
        } else {
            date = cursor.getString(dateIndex);
        }
        return new DailySteps(id, userId, deviceId, date, cursor.getInt(offset + 4), cursor.getInt(offset + 5), cursor.getInt(offset + 6), cursor.getInt(offset + 7), cursor.getFloat(offset + 8), cursor.getInt(offset + 9), cursor.getInt(offset + 10), cursor.getLong(offset + 11), cursor.getLong(offset + 12), cursor.getLong(offset + 13), cursor.getInt(offset + 14));
    }

    /**
     * Each Property holds the ordinal (the cursor offset, and the bind position minus one), the
     * Java type, the field name, the primary-key flag and the column name. Id is the only key and
     * maps to daily_id. The order of declaration is irrelevant; the ordinals carry the layout.
     */
    public static class Properties {
        public static final Property Date = new Property(3, String.class, "date", false, "date");
        public static final Property Day = new Property(6, Integer.TYPE, "day", false, "day");
        public static final Property DeviceId = new Property(2, String.class, "deviceId", false, "device_id");
        public static final Property Id = new Property(0, Long.class, "id", true, "daily_id");
        public static final Property Month = new Property(5, Integer.TYPE, "month", false, "month");
        public static final Property TotalActiveTime = new Property(10, Integer.TYPE, "totalActiveTime", false, "total_active_time");
        public static final Property TotalCalorie = new Property(8, Float.TYPE, "totalCalorie", false, "total_calorie");
        public static final Property TotalDistance = new Property(9, Integer.TYPE, "totalDistance", false, "total_distance");
        public static final Property TotalSteps = new Property(7, Integer.TYPE, "totalSteps", false, "total_steps");
        public static final Property CreateTime = new Property(11, Long.TYPE, "createTime", false, "create_time");
        public static final Property UpdateTime = new Property(12, Long.TYPE, "updateTime", false, "update_time");
        public static final Property UploadId = new Property(14, Integer.TYPE, "uploadId", false, "upload_id");
        public static final Property UploadTime = new Property(13, Long.TYPE, "uploadTime", false, "upload_time");
        public static final Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public static final Property Year = new Property(4, Integer.TYPE, "year", false, "year");
    }
}
