/*
 * Maps DailyStepsSegment entities, which hold step, calorie, distance and active-time counts
 * between a start time and an end time, to rows of the ht_daily_segment table through greenDAO's
 * AbstractDao. createTable and dropTable build the schema statements. The two bindValues overloads
 * write the eleven fields into a statement by 1-based position, and readKey and both readEntity
 * methods read them back from a cursor at 0-based offsets. The CREATE TABLE text, the bind
 * positions, the cursor offsets and the Properties ordinals describe one column order and must
 * change together.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.entity.DailyStepsSegment;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keyed by the nullable Long id in the daily_seg_id column; a null id on insert lets AUTOINCREMENT
 * choose it.
 */
public class DailyStepsSegmentDao extends AbstractDao<DailyStepsSegment, Long> {
    public static final String TABLENAME = "ht_daily_segment";

    public DailyStepsSegmentDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public DailyStepsSegmentDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it is a no-op
     * when ht_daily_segment already exists.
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
        // Every column except the key is NOT NULL, matching the entity's primitive fields.
        // calorie_count is REAL for the float field, and the int and long fields go to INTEGER
        // columns.
        sb.append("\"ht_daily_segment\" (\"daily_seg_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"daily_id\" INTEGER NOT NULL ,\"steps_count\" INTEGER NOT NULL ,\"calorie_count\" REAL NOT NULL ,\"distance_count\" INTEGER NOT NULL ,\"start_time\" INTEGER NOT NULL ,\"end_time\" INTEGER NOT NULL ,\"active_time\" INTEGER NOT NULL ,\"create_time\" INTEGER NOT NULL ,\"update_time\" INTEGER NOT NULL ,\"upload_time\" INTEGER NOT NULL );");
        database.execSQL(sb.toString());
    }

    /**
     * With ifExists false, execSQL throws if the table is missing; with true nothing happens.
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
        sb.append("\"ht_daily_segment\"");
        database.execSQL(sb.toString());
    }

    /**
     * Only the id can be null. clearBindings makes sure that a skipped slot 1 is SQL NULL, which
     * lets AUTOINCREMENT assign the key, instead of carrying over the previous entity's id.
     */
    public final void bindValues(DatabaseStatement databaseStatement, DailyStepsSegment dailyStepsSegment) {
        databaseStatement.clearBindings();
        Long id = dailyStepsSegment.getId();
        if (id != null) {
            databaseStatement.bindLong(1, id.longValue());
        }
        // The remaining ten fields are always bound. The int fields are widened to long, and the
        // float calorie count is widened to double, which float-to-double conversion keeps exact.
        databaseStatement.bindLong(2, (long) dailyStepsSegment.getDailyId());
        databaseStatement.bindLong(3, (long) dailyStepsSegment.getStepsCount());
        databaseStatement.bindDouble(4, (double) dailyStepsSegment.getCalorieCount());
        databaseStatement.bindLong(5, (long) dailyStepsSegment.getDistanceCount());
        databaseStatement.bindLong(6, (long) dailyStepsSegment.getStartTime());
        databaseStatement.bindLong(7, (long) dailyStepsSegment.getEndTime());
        databaseStatement.bindLong(8, (long) dailyStepsSegment.getActiveTime());
        databaseStatement.bindLong(9, dailyStepsSegment.getCreateTime());
        databaseStatement.bindLong(10, dailyStepsSegment.getUpdateTime());
        databaseStatement.bindLong(11, dailyStepsSegment.getUploadTime());
    }

    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Builds a new segment from the row, with constructor arguments in column order starting at
     * offset. With offset 4, for example, the steps count comes from column 6 and the upload time
     * from column 14. The int columns were written from int fields, so getInt returns them
     * unchanged.
     */
    public DailyStepsSegment readEntity(Cursor cursor, int offset) {
        int idIndex = offset + 0;
        return new DailyStepsSegment(cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex)), cursor.getInt(offset + 1), cursor.getInt(offset + 2), cursor.getFloat(offset + 3), cursor.getInt(offset + 4), cursor.getInt(offset + 5), cursor.getInt(offset + 6), cursor.getInt(offset + 7), cursor.getLong(offset + 8), cursor.getLong(offset + 9), cursor.getLong(offset + 10));
    }

    /**
     * Overwrites each field of an existing segment from the same offsets as the constructor-based
     * readEntity, so a held instance can be refreshed in place.
     */
    public void readEntity(Cursor cursor, DailyStepsSegment dailyStepsSegment, int offset) {
        dailyStepsSegment.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        dailyStepsSegment.setDailyId(cursor.getInt(offset + 1));
        dailyStepsSegment.setStepsCount(cursor.getInt(offset + 2));
        dailyStepsSegment.setCalorieCount(cursor.getFloat(offset + 3));
        dailyStepsSegment.setDistanceCount(cursor.getInt(offset + 4));
        dailyStepsSegment.setStartTime(cursor.getInt(offset + 5));
        dailyStepsSegment.setEndTime(cursor.getInt(offset + 6));
        dailyStepsSegment.setActiveTime(cursor.getInt(offset + 7));
        dailyStepsSegment.setCreateTime(cursor.getLong(offset + 8));
        dailyStepsSegment.setUpdateTime(cursor.getLong(offset + 9));
        dailyStepsSegment.setUploadTime(cursor.getLong(offset + 10));
    }

    /**
     * Copies the row id from the insert into the entity and returns it as the key. A row id of 15,
     * for example, makes getId() return 15.
     */
    public final Long updateKeyAfterInsert(DailyStepsSegment dailyStepsSegment, long rowId) {
        dailyStepsSegment.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    /**
     * A null entity gives a null key rather than an exception.
     */
    public Long getKey(DailyStepsSegment dailyStepsSegment) {
        if (dailyStepsSegment != null) {
            return dailyStepsSegment.getId();
        }
        return null;
    }

    /**
     * Unlike getKey, this needs a non-null entity. It returns false while the id is unset, such as
     * before the first insert with a null id.
     */
    public boolean hasKey(DailyStepsSegment dailyStepsSegment) {
        if (dailyStepsSegment.getId() != null) {
            return true;
        }
        return false;
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but on Android's SQLiteStatement.
     * Positions must match that overload exactly.
     */
    public final void bindValues(SQLiteStatement sQLiteStatement, DailyStepsSegment dailyStepsSegment) {
        sQLiteStatement.clearBindings();
        Long id = dailyStepsSegment.getId();
        if (id != null) {
            sQLiteStatement.bindLong(1, id.longValue());
        }
        sQLiteStatement.bindLong(2, (long) dailyStepsSegment.getDailyId());
        sQLiteStatement.bindLong(3, (long) dailyStepsSegment.getStepsCount());
        sQLiteStatement.bindDouble(4, (double) dailyStepsSegment.getCalorieCount());
        sQLiteStatement.bindLong(5, (long) dailyStepsSegment.getDistanceCount());
        sQLiteStatement.bindLong(6, (long) dailyStepsSegment.getStartTime());
        sQLiteStatement.bindLong(7, (long) dailyStepsSegment.getEndTime());
        sQLiteStatement.bindLong(8, (long) dailyStepsSegment.getActiveTime());
        sQLiteStatement.bindLong(9, dailyStepsSegment.getCreateTime());
        sQLiteStatement.bindLong(10, dailyStepsSegment.getUpdateTime());
        sQLiteStatement.bindLong(11, dailyStepsSegment.getUploadTime());
    }

    /**
     * Reads only the key column at offset. A NULL key gives null.
     */
    public Long readKey(Cursor cursor, int offset) {
        int idIndex = offset + 0;
        if (cursor.isNull(idIndex)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(idIndex));
    }

    /**
     * Each Property holds the ordinal (the cursor offset, and the bind position minus one), the
     * Java type, the field name, the primary-key flag and the column name. The layout follows the
     * ordinals, not the order of declaration.
     */
    public static class Properties {
        public static final Property ActiveTime = new Property(7, Integer.TYPE, "activeTime", false, "active_time");
        public static final Property CalorieCount = new Property(3, Float.TYPE, "calorieCount", false, "calorie_count");
        public static final Property CreateTime = new Property(8, Long.TYPE, "createTime", false, "create_time");
        public static final Property DailyId = new Property(1, Integer.TYPE, "dailyId", false, "daily_id");
        public static final Property DistanceCount = new Property(4, Integer.TYPE, "distanceCount", false, "distance_count");
        public static final Property EndTime = new Property(6, Integer.TYPE, "endTime", false, "end_time");
        public static final Property Id = new Property(0, Long.class, "id", true, "daily_seg_id");
        public static final Property StartTime = new Property(5, Integer.TYPE, "startTime", false, "start_time");
        public static final Property StepsCount = new Property(2, Integer.TYPE, "stepsCount", false, "steps_count");
        public static final Property UpdateTime = new Property(9, Long.TYPE, "updateTime", false, "update_time");
        public static final Property UploadTime = new Property(10, Long.TYPE, "uploadTime", false, "upload_time");
    }
}
