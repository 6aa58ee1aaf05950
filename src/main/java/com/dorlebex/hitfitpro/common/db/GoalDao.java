/*
 * Maps Goal objects to rows of the SQLite table ht_goal through greenDAO's AbstractDao, with a
 * Long key held in goal_id. The static createTable and dropTable build and remove the schema. The
 * Properties list gives each field an ordinal, and that ordinal fixes the bind index (ordinal + 1)
 * in bindValues and the cursor column (offset + ordinal) in readEntity. On insert a null goalId is
 * left unbound, so SQLite assigns the row id, and updateKeyAfterInsert writes it back into the
 * entity. The bind and read methods must keep the column order of the CREATE TABLE statement.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.entity.Goal;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ht_goal".
*/
public class GoalDao extends AbstractDao<Goal, Long> {

    /**
     * createTable and dropTable repeat this name as a literal in their SQL, so renaming the table
     * means changing all three places.
     */
    public static final String TABLENAME = "ht_goal";

    /**
     * Properties of entity Goal.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes the ordinal, Java type, field name, primary-key flag and column
         * name. GoalId is the only one flagged as key, and every ordinal must equal the column's
         * position in createTable.
         */
        public final static Property GoalId = new Property(0, Long.class, "goalId", true, "goal_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "device_id");
        public final static Property GoalType = new Property(3, int.class, "goalType", false, "goal_type");
        public final static Property DayStep = new Property(4, int.class, "dayStep", false, "day_step");
        public final static Property DayStartSleep = new Property(5, int.class, "dayStartSleep", false, "day_start_sleep");
        public final static Property DayEndSleep = new Property(6, int.class, "dayEndSleep", false, "day_end_sleep");
        public final static Property DayOfWeek = new Property(7, int.class, "dayOfWeek", false, "day_of_week");
        public final static Property SportType = new Property(8, int.class, "sportType", false, "sport_type");
        /**
         * The value field is stored in a column named values, which is an SQL keyword. Double
         * quotes around every identifier in createTable let such a name be used.
         */
        public final static Property Value = new Property(9, float.class, "value", false, "values");
        public final static Property Unit = new Property(10, int.class, "unit", false, "unit");
        public final static Property CreateTime = new Property(11, long.class, "createTime", false, "create_time");
        public final static Property UpdateTime = new Property(12, long.class, "updateTime", false, "update_time");
        public final static Property UploadTime = new Property(13, long.class, "uploadTime", false, "upload_time");
        public final static Property DayDistance = new Property(14, int.class, "dayDistance", false, "day_distance");
        public final static Property DayKcals = new Property(15, int.class, "dayKcals", false, "day_kcals");
        public final static Property DaySleepMin = new Property(16, int.class, "daySleepMin", false, "day_sleep_min");
    }


    public GoalDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO belongs to a DaoSession; the base class keeps the session.
     */
    public GoalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has ht_goal does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // goal_id is INTEGER PRIMARY KEY AUTOINCREMENT, so a NULL bound on insert makes SQLite
        // choose an id larger than any used before in the table. user_id and device_id are the
        // only nullable columns, which matches the String fields that bindValues may skip.
        db.execSQL("CREATE TABLE " + constraint + "\"ht_goal\" (" +
                "\"goal_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: goalId
                "\"user_id\" TEXT," + // 1: userId
                "\"device_id\" TEXT," + // 2: deviceId
                "\"goal_type\" INTEGER NOT NULL ," + // 3: goalType
                "\"day_step\" INTEGER NOT NULL ," + // 4: dayStep
                "\"day_start_sleep\" INTEGER NOT NULL ," + // 5: dayStartSleep
                "\"day_end_sleep\" INTEGER NOT NULL ," + // 6: dayEndSleep
                "\"day_of_week\" INTEGER NOT NULL ," + // 7: dayOfWeek
                "\"sport_type\" INTEGER NOT NULL ," + // 8: sportType
                "\"values\" REAL NOT NULL ," + // 9: value
                "\"unit\" INTEGER NOT NULL ," + // 10: unit
                "\"create_time\" INTEGER NOT NULL ," + // 11: createTime
                "\"update_time\" INTEGER NOT NULL ," + // 12: updateTime
                "\"upload_time\" INTEGER NOT NULL ," + // 13: uploadTime
                "\"day_distance\" INTEGER NOT NULL ," + // 14: dayDistance
                "\"day_kcals\" INTEGER NOT NULL ," + // 15: dayKcals
                "\"day_sleep_min\" INTEGER NOT NULL );"); // 16: daySleepMin
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail with an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_goal\"";
        db.execSQL(sql);
    }

    /**
     * Fills the 17 statement parameters from the entity; parameter n holds the property with
     * ordinal n - 1. This DatabaseStatement form and the SQLiteStatement form that follows must
     * stay identical.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Goal entity) {
        // greenDAO reuses statements across entities, and null fields are skipped rather than
        // bound. Clearing first resets every parameter to NULL, so a null userId cannot inherit
        // the previous entity's value.
        stmt.clearBindings();
 
        // A null key stays unbound, so goal_id receives NULL and SQLite generates the id.
        Long goalId = entity.getGoalId();
        if (goalId != null) {
            stmt.bindLong(1, goalId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        // The primitive int and long fields can't be null, so they are bound every time, matching
        // their NOT NULL columns.
        stmt.bindLong(4, entity.getGoalType());
        stmt.bindLong(5, entity.getDayStep());
        stmt.bindLong(6, entity.getDayStartSleep());
        stmt.bindLong(7, entity.getDayEndSleep());
        stmt.bindLong(8, entity.getDayOfWeek());
        stmt.bindLong(9, entity.getSportType());
        // The float is widened to double for the REAL column, and readEntity narrows it back with
        // getFloat; for example, 7.5f makes the round trip unchanged.
        stmt.bindDouble(10, entity.getValue());
        stmt.bindLong(11, entity.getUnit());
        stmt.bindLong(12, entity.getCreateTime());
        stmt.bindLong(13, entity.getUpdateTime());
        stmt.bindLong(14, entity.getUploadTime());
        stmt.bindLong(15, entity.getDayDistance());
        stmt.bindLong(16, entity.getDayKcals());
        stmt.bindLong(17, entity.getDaySleepMin());
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Goal entity) {
        stmt.clearBindings();
 
        Long goalId = entity.getGoalId();
        if (goalId != null) {
            stmt.bindLong(1, goalId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        stmt.bindLong(4, entity.getGoalType());
        stmt.bindLong(5, entity.getDayStep());
        stmt.bindLong(6, entity.getDayStartSleep());
        stmt.bindLong(7, entity.getDayEndSleep());
        stmt.bindLong(8, entity.getDayOfWeek());
        stmt.bindLong(9, entity.getSportType());
        stmt.bindDouble(10, entity.getValue());
        stmt.bindLong(11, entity.getUnit());
        stmt.bindLong(12, entity.getCreateTime());
        stmt.bindLong(13, entity.getUpdateTime());
        stmt.bindLong(14, entity.getUploadTime());
        stmt.bindLong(15, entity.getDayDistance());
        stmt.bindLong(16, entity.getDayKcals());
        stmt.bindLong(17, entity.getDaySleepMin());
    }

    /**
     * The key is the first of this entity's columns, at offset + 0. A NULL there yields a null key
     * rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new Goal by reading column offset + i for property ordinal i. With offset 0,
     * deviceId comes from column 2; if five other columns come before it in a joined row, it comes
     * from column 7.
     */
    @Override
    public Goal readEntity(Cursor cursor, int offset) {
        // Only the three object fields are null-checked. The rest use getInt, getLong or getFloat
        // directly, which relies on createTable declaring their columns NOT NULL.
        Goal entity = new Goal(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // goalId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
            cursor.getInt(offset + 3), // goalType
            cursor.getInt(offset + 4), // dayStep
            cursor.getInt(offset + 5), // dayStartSleep
            cursor.getInt(offset + 6), // dayEndSleep
            cursor.getInt(offset + 7), // dayOfWeek
            cursor.getInt(offset + 8), // sportType
            cursor.getFloat(offset + 9), // value
            cursor.getInt(offset + 10), // unit
            cursor.getLong(offset + 11), // createTime
            cursor.getLong(offset + 12), // updateTime
            cursor.getLong(offset + 13), // uploadTime
            cursor.getInt(offset + 14), // dayDistance
            cursor.getInt(offset + 15), // dayKcals
            cursor.getInt(offset + 16) // daySleepMin
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing Goal from the row, using the same offset arithmetic as
     * the constructor form, so the two must change together.
     */
    @Override
    public void readEntity(Cursor cursor, Goal entity, int offset) {
        entity.setGoalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGoalType(cursor.getInt(offset + 3));
        entity.setDayStep(cursor.getInt(offset + 4));
        entity.setDayStartSleep(cursor.getInt(offset + 5));
        entity.setDayEndSleep(cursor.getInt(offset + 6));
        entity.setDayOfWeek(cursor.getInt(offset + 7));
        entity.setSportType(cursor.getInt(offset + 8));
        entity.setValue(cursor.getFloat(offset + 9));
        entity.setUnit(cursor.getInt(offset + 10));
        entity.setCreateTime(cursor.getLong(offset + 11));
        entity.setUpdateTime(cursor.getLong(offset + 12));
        entity.setUploadTime(cursor.getLong(offset + 13));
        entity.setDayDistance(cursor.getInt(offset + 14));
        entity.setDayKcals(cursor.getInt(offset + 15));
        entity.setDaySleepMin(cursor.getInt(offset + 16));
     }
    
    /**
     * Receives SQLite's row id after an insert. goal_id is an INTEGER PRIMARY KEY, so it is the
     * row id, and storing it as goalId ties the entity to its new row.
     */
    @Override
    public final Long updateKeyAfterInsert(Goal entity, long rowId) {
        entity.setGoalId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for an entity whose goalId has not been set yet.
     */
    @Override
    public Long getKey(Goal entity) {
        if(entity != null) {
            return entity.getGoalId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this method dereferences the entity directly, so a null argument throws
     * NullPointerException.
     */
    @Override
    public boolean hasKey(Goal entity) {
        return entity.getGoalId() != null;
    }

    /**
     * Reports that Goal has setters, so existing instances can be refilled through the in-place
     * readEntity.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
