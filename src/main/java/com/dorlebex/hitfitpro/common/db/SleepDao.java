/*
 * Maps Sleep objects to rows of the ht_sleep SQLite table for greenDAO. createTable and dropTable
 * manage the schema, the two bindValues overloads copy an entity's fields into an insert or update
 * statement, and readKey with the two readEntity methods turn a cursor row back into an object.
 * Column position is the contract they share: Properties ordinal n is statement bind index n+1 and
 * cursor column offset+n, so a column change must be made in all of these places together. After
 * an insert, greenDAO hands the new row id to updateKeyAfterInsert, which stores it in the entity
 * so that getKey and hasKey see it.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.entity.Sleep;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access to ht_sleep: one night per user and date, keyed by sleep_id; its segments live in
 * ht_sleep_segment under the same sleep_id.
 */
public class SleepDao extends AbstractDao<Sleep, Long> {
    /**
     * createTable and dropTable spell this name out again as a literal, so a rename must touch all
     * three places.
     */
    public static final String TABLENAME = "ht_sleep";

    /**
     * The first argument is the column position used by createTable, bindValues and readEntity.
     */
    public static class Properties {
        /**
         * This is the only property with the primary-key flag set to true, so greenDAO uses
         * sleep_id for loads, updates and deletes by key.
         */
        public static final Property SleepId = new Property(0, Long.class, "sleepId", true, "sleep_id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public static final Property DeviceId = new Property(2, String.class, "deviceId", false, "device_id");
        /**
         * The int and long properties are primitive in Java and NOT NULL in SQL, which is why
         * bindValues binds them without a null check and readEntity reads them without isNull.
         */
        public static final Property StartTime = new Property(3, int.class, "startTime", false, "start_time");
        public static final Property EndTime = new Property(4, int.class, "endTime", false, "end_time");
        public static final Property TotalTime = new Property(5, int.class, "totalTime", false, "total_time");
        public static final Property DeepSleepTime = new Property(6, int.class, "deepSleepTime", false, "deep_sleep_time");
        public static final Property LightSleepTime = new Property(7, int.class, "lightSleepTime", false, "light_sleep_time");
        public static final Property AwakeSleepTime = new Property(8, int.class, "awakeSleepTime", false, "awake_sleep_time");
        public static final Property Date = new Property(9, String.class, "date", false, "date");
        public static final Property Year = new Property(10, int.class, "year", false, "year");
        public static final Property Month = new Property(11, int.class, "month", false, "month");
        public static final Property Day = new Property(12, int.class, "day", false, "day");
        /**
         * The three timestamps are long while startTime and endTime are int, so readEntity must
         * use getLong for these and getInt for the others, or large values would be cut to 32
         * bits.
         */
        public static final Property CreateTime = new Property(13, long.class, "createTime", false, "create_time");
        public static final Property UpdateTime = new Property(14, long.class, "updateTime", false, "update_time");
        public static final Property UploadTime = new Property(15, long.class, "uploadTime", false, "upload_time");
        public static final Property WakeUpState = new Property(16, int.class, "wakeUpState", false, "wake_up_state");
        public static final Property BedtimeState = new Property(17, int.class, "bedtimeState", false, "bedtime_state");
    }

    public SleepDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public SleepDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * Runs one CREATE statement. With ifNotExists false it fails if ht_sleep already exists; with
     * true it does nothing in that case. The column order here fixes the positions that bindValues
     * and readEntity rely on.
     */
    public static void createTable(Database database, boolean ifNotExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(ifNotExists ? "IF NOT EXISTS " : "");
        sb.append("\"ht_sleep\" (");
        // AUTOINCREMENT on an INTEGER PRIMARY KEY makes sleep_id an alias of the SQLite rowid, and
        // SQLite never hands out the id of a deleted row again.
        sb.append("\"sleep_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"); // 0: sleepId
        sb.append("\"user_id\" TEXT,"); // 1: userId
        sb.append("\"device_id\" TEXT,"); // 2: deviceId
        sb.append("\"start_time\" INTEGER NOT NULL,"); // 3: startTime
        sb.append("\"end_time\" INTEGER NOT NULL,"); // 4: endTime
        sb.append("\"total_time\" INTEGER NOT NULL,"); // 5: totalTime
        sb.append("\"deep_sleep_time\" INTEGER NOT NULL,"); // 6: deepSleepTime
        sb.append("\"light_sleep_time\" INTEGER NOT NULL,"); // 7: lightSleepTime
        sb.append("\"awake_sleep_time\" INTEGER NOT NULL,"); // 8: awakeSleepTime
        // date is nullable TEXT, while the year, month and day columns next to it are NOT NULL
        // integers that bindValues writes independently of it.
        sb.append("\"date\" TEXT,"); // 9: date
        sb.append("\"year\" INTEGER NOT NULL,"); // 10: year
        sb.append("\"month\" INTEGER NOT NULL,"); // 11: month
        sb.append("\"day\" INTEGER NOT NULL,"); // 12: day
        sb.append("\"create_time\" INTEGER NOT NULL,"); // 13: createTime
        sb.append("\"update_time\" INTEGER NOT NULL,"); // 14: updateTime
        sb.append("\"upload_time\" INTEGER NOT NULL,"); // 15: uploadTime
        sb.append("\"wake_up_state\" INTEGER NOT NULL,"); // 16: wakeUpState
        sb.append("\"bedtime_state\" INTEGER NOT NULL);"); // 17: bedtimeState
        database.execSQL(sb.toString());
    }

    /**
     * Drops only ht_sleep. With ifExists false, a missing table raises an SQL error.
     */
    public static void dropTable(Database database, boolean ifExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        sb.append(ifExists ? "IF EXISTS " : "");
        sb.append("\"ht_sleep\"");
        database.execSQL(sb.toString());
    }

    /**
     * A null field is left unbound, which SQLite stores as NULL; a null key lets the AUTOINCREMENT
     * column assign the next id.
     */
    @Override
    protected final void bindValues(DatabaseStatement databaseStatement, Sleep entity) {
        // Statements are reused across rows, and null fields below are skipped rather than bound.
        // Without this clear, a null userId or date would keep the value bound for the previous
        // row.
        databaseStatement.clearBindings();
        Long sleepId = entity.getSleepId();
        if (sleepId != null) {
            // The bind index is the property ordinal plus one because SQLite bind indices start at
            // 1. For example, SleepId (ordinal 0) binds at 1 and Date (ordinal 9) binds at 10.
            databaseStatement.bindLong(1, sleepId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            databaseStatement.bindString(2, userId);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            databaseStatement.bindString(3, deviceId);
        }
        // An int getter value widens to long for bindLong without loss.
        databaseStatement.bindLong(4, entity.getStartTime());
        databaseStatement.bindLong(5, entity.getEndTime());
        databaseStatement.bindLong(6, entity.getTotalTime());
        databaseStatement.bindLong(7, entity.getDeepSleepTime());
        databaseStatement.bindLong(8, entity.getLightSleepTime());
        databaseStatement.bindLong(9, entity.getAwakeSleepTime());
        String date = entity.getDate();
        if (date != null) {
            databaseStatement.bindString(10, date);
        }
        databaseStatement.bindLong(11, entity.getYear());
        databaseStatement.bindLong(12, entity.getMonth());
        databaseStatement.bindLong(13, entity.getDay());
        databaseStatement.bindLong(14, entity.getCreateTime());
        databaseStatement.bindLong(15, entity.getUpdateTime());
        databaseStatement.bindLong(16, entity.getUploadTime());
        databaseStatement.bindLong(17, entity.getWakeUpState());
        // Index 18 is the last of the 18 columns. A new column needs a new bind here and in the
        // SQLiteStatement overload.
        databaseStatement.bindLong(18, entity.getBedtimeState());
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload, for the raw Android statement
     * type. The two must stay identical, or rows written through one path would differ from rows
     * written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement sQLiteStatement, Sleep entity) {
        sQLiteStatement.clearBindings();
        Long sleepId = entity.getSleepId();
        if (sleepId != null) {
            sQLiteStatement.bindLong(1, sleepId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            sQLiteStatement.bindString(2, userId);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            sQLiteStatement.bindString(3, deviceId);
        }
        sQLiteStatement.bindLong(4, entity.getStartTime());
        sQLiteStatement.bindLong(5, entity.getEndTime());
        sQLiteStatement.bindLong(6, entity.getTotalTime());
        sQLiteStatement.bindLong(7, entity.getDeepSleepTime());
        sQLiteStatement.bindLong(8, entity.getLightSleepTime());
        sQLiteStatement.bindLong(9, entity.getAwakeSleepTime());
        String date = entity.getDate();
        if (date != null) {
            sQLiteStatement.bindString(10, date);
        }
        sQLiteStatement.bindLong(11, entity.getYear());
        sQLiteStatement.bindLong(12, entity.getMonth());
        sQLiteStatement.bindLong(13, entity.getDay());
        sQLiteStatement.bindLong(14, entity.getCreateTime());
        sQLiteStatement.bindLong(15, entity.getUpdateTime());
        sQLiteStatement.bindLong(16, entity.getUploadTime());
        sQLiteStatement.bindLong(17, entity.getWakeUpState());
        sQLiteStatement.bindLong(18, entity.getBedtimeState());
    }

    /**
     * Reads only sleep_id. offset is where this entity's columns start in the cursor, and it is
     * nonzero when they follow other columns in the same row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new Sleep from 18 consecutive columns starting at offset. Constructor argument n
     * comes from column offset+n, so the argument order must match createTable.
     */
    @Override
    public Sleep readEntity(Cursor cursor, int offset) {
        // isNull is checked only for the nullable id and text columns, so a NULL id comes back as
        // null rather than 0.
        return new Sleep(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // sleepId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
                cursor.getInt(offset + 3), // startTime
                cursor.getInt(offset + 4), // endTime
                cursor.getInt(offset + 5), // totalTime
                cursor.getInt(offset + 6), // deepSleepTime
                cursor.getInt(offset + 7), // lightSleepTime
                cursor.getInt(offset + 8), // awakeSleepTime
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // date
                cursor.getInt(offset + 10), // year
                cursor.getInt(offset + 11), // month
                cursor.getInt(offset + 12), // day
                cursor.getLong(offset + 13), // createTime
                cursor.getLong(offset + 14), // updateTime
                cursor.getLong(offset + 15), // uploadTime
                cursor.getInt(offset + 16), // wakeUpState
                cursor.getInt(offset + 17) // bedtimeState
        );
    }

    /**
     * Refreshes an existing Sleep in place using the same column mapping as the constructor form,
     * overwriting every field including the key.
     */
    @Override
    public void readEntity(Cursor cursor, Sleep entity, int offset) {
        entity.setSleepId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStartTime(cursor.getInt(offset + 3));
        entity.setEndTime(cursor.getInt(offset + 4));
        entity.setTotalTime(cursor.getInt(offset + 5));
        entity.setDeepSleepTime(cursor.getInt(offset + 6));
        entity.setLightSleepTime(cursor.getInt(offset + 7));
        entity.setAwakeSleepTime(cursor.getInt(offset + 8));
        entity.setDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setYear(cursor.getInt(offset + 10));
        entity.setMonth(cursor.getInt(offset + 11));
        entity.setDay(cursor.getInt(offset + 12));
        entity.setCreateTime(cursor.getLong(offset + 13));
        entity.setUpdateTime(cursor.getLong(offset + 14));
        entity.setUploadTime(cursor.getLong(offset + 15));
        entity.setWakeUpState(cursor.getInt(offset + 16));
        entity.setBedtimeState(cursor.getInt(offset + 17));
    }

    /**
     * Receives the rowid SQLite returned for the insert. Because sleep_id aliases the rowid, this
     * value is the new key: if ids 1 to 41 were ever used, the next insert gives 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(Sleep entity, long rowId) {
        entity.setSleepId(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key instead of an exception.
     */
    @Override
    public Long getKey(Sleep entity) {
        if (entity != null) {
            return entity.getSleepId();
        }
        return null;
    }

    /**
     * Becomes true once an id is set, either by the caller or by updateKeyAfterInsert after an
     * insert.
     */
    @Override
    public boolean hasKey(Sleep entity) {
        return entity.getSleepId() != null;
    }

    /**
     * Always true. With this flag, greenDAO's batch inserts also write each new key back through
     * updateKeyAfterInsert by default.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
